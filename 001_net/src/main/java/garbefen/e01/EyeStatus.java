/*
 * Holds one parsed tracker reading: a status code from the constants below plus optional left and
 * right eye positions, and maps the code to a count of visible eyes.
 */
package garbefen.e01;

/**
 * This corresponds to a single output line of the tracker "process"
 */
public class EyeStatus
{
    public static final int TOBIIGAZE_TRACKING_STATUS_NO_EYES_TRACKED = 0;
    public static final int TOBIIGAZE_TRACKING_STATUS_BOTH_EYES_TRACKED = 1;
    public static final int TOBIIGAZE_TRACKING_STATUS_ONLY_LEFT_EYE_TRACKED = 2;
    public static final int TOBIIGAZE_TRACKING_STATUS_ONE_EYE_TRACKED_PROBABLY_LEFT = 3;
    public static final int TOBIIGAZE_TRACKING_STATUS_ONE_EYE_TRACKED_UNKNOWN_WHICH = 4;
    public static final int TOBIIGAZE_TRACKING_STATUS_ONE_EYE_TRACKED_PROBABLY_RIGHT = 5;
    public static final int TOBIIGAZE_TRACKING_STATUS_ONLY_RIGHT_EYE_TRACKED = 6;

    /**
     * Indexed by status code: code 1 gives 2 eyes, codes 2 to 6 give 1, code 0 gives none.
     */
    public static final int numberOfEyesMap[] = {0, 2, 1, 1, 1, 1, 1};

    public int statusCode;
    public EyePos leftEye;
    public EyePos rightEye;

    public int getNumberOfEyesVisible()
    {
        // Codes outside 0 to 6 report 0 instead of indexing past the table.
        return statusCode >= 0 && statusCode <= 6 ? numberOfEyesMap[statusCode] : 0;
    }

    public String toString()
    {
        return "EyeStatus{" + "statusCode=" + statusCode + ", leftEye=" + leftEye +
            ", rightEye=" + rightEye + '}';
    }
}
