// Stand-in for the maker's billing service (not shipped here): the outcome of a setup or a
// purchase query. The stand-in helper only ever hands out unpaid (failed) results unless a test
// switched it to paid.
package com.norvato.billing;

public class LicenseResult {
    private final boolean success;
    private final String message;

    public LicenseResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isFailure() {
        return !success;
    }

    @Override
    public String toString() {
        return "LicenseResult: " + message;
    }
}
