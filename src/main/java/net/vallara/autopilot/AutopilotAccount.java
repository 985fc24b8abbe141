package net.vallara.autopilot;

import core.base.account.AccountApi;

public interface AutopilotAccount extends AccountApi {
    /**
     * Failure reasons for account calls. The constants carry no explicit codes, so reordering them
     * changes their ordinals.
     */
    enum AccountError{
        /**Internal error.*/
        INTERNAL_ERROR,
        /**The account is already logged in.*/
        ACCOUNT_ALREADY_LOGIN,
        /**Another account is already logged in.*/
        ANOTHER_ACCOUNT_ALREADY_LOGIN,
        /**No account is logged in.*/
        ACCOUNT_NOT_LOGIN,
        /**The account ID is invalid.*/
        ACCOUNT_ID_INVALID,
    }
}
