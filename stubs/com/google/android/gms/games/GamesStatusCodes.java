// Stand-in for Google Play games services: names of status codes.
package com.google.android.gms.games;

public final class GamesStatusCodes {

    /**
     * Names only four codes; the real class names many more.
     */
    public static String getStatusString(int statusCode) {
        switch (statusCode) {
            case 0:
                return "STATUS_OK";
            case 6501:
                return "STATUS_MATCH_ERROR_INACTIVE_MATCH";
            case 6505:
                return "STATUS_MATCH_ERROR_ALREADY_REMATCHED";
            case 6506:
                return "STATUS_MATCH_NOT_FOUND";
            default:
                return "unknown status " + statusCode;
        }
    }
}
