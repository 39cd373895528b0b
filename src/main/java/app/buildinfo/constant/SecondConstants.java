/*
 * Time spans in seconds, for example HOUR = 60 × 60 = 3600.
 */
package app.buildinfo.constant;

public interface SecondConstants {

    int SECOND = 1;
    int MINUTE = 60;
    int HOUR   = 3600;
    int DAY    = 86400;


}
