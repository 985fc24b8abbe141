package core.base.account;

/**
 * Base of the account API interfaces.
 */
public interface AccountApi {
}
