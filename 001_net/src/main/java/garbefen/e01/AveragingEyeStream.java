/*
 * Smooths tracker output by averaging each eye's position over the newest statuses the wrapped
 * EyeStream has collected. Left and right eyes are averaged separately, and the status code is
 * derived from which averages exist.
 */
package garbefen.e01;

public class AveragingEyeStream implements IEyeStream
{
    private EyeStream source;
    /**
     * Window size: at most this many trailing statuses feed each average.
     */
    private int averageCount = 10;

    public AveragingEyeStream(EyeStream source)
    {
        this.source = source;
    }

    public EyeStatus getStatus()
    {
        int size = source.statuses.size();
        if (size == 0)
            return null;

        // With 25 collected statuses n is 10 and indexes 15 to 24 are averaged; with 3, all three
        // are used.
        int n = Math.min(size, averageCount);

        EyeAverager l = new EyeAverager();
        EyeAverager r = new EyeAverager();

        for (int i=size-n; i<size; i++)
        {
            EyeStatus status = source.statuses.get(i);
            l.addPoint(status.leftEye);
            r.addPoint(status.rightEye);
        }

        EyeStatus status = new EyeStatus();
        status.leftEye = l.getPos();
        status.rightEye = r.getPos();
        // An eye's average is null only when that eye was missing in every status of the window,
        // so a left eye seen once in ten still counts as tracked.
        status.statusCode = (status.leftEye==null) ? ((status.rightEye==null) ? EyeStatus.TOBIIGAZE_TRACKING_STATUS_NO_EYES_TRACKED : EyeStatus.TOBIIGAZE_TRACKING_STATUS_ONLY_RIGHT_EYE_TRACKED) : ((status.rightEye==null) ? EyeStatus.TOBIIGAZE_TRACKING_STATUS_ONLY_LEFT_EYE_TRACKED : EyeStatus.TOBIIGAZE_TRACKING_STATUS_BOTH_EYES_TRACKED);
        return status;
    }
}
