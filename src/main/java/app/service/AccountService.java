package app.service;

/**
 * The container of a logged-in (or the default) account; it builds the account-side classes.
 */
public class AccountService extends ServiceContainer {
}
