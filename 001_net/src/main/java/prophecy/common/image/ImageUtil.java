/*
 * Shows an RGBImage in a scrollable surface window via SurfaceUtil, handing any Throwable to
 * Errors.popup instead of throwing it.
 */
package prophecy.common.image;

import cytaren.util.Errors;

import javax.swing.JScrollPane;

import prophecy.common.SurfaceUtil;

public class ImageUtil {
    
    public static void show(String title, RGBImage image) {
        try {
            SurfaceUtil.show(title, new JScrollPane(new ImageSurface(image)));
        } catch (Throwable e) {
            Errors.popup(e);
        }
    }
    
}
