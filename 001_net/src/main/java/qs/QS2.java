/*
 * Watches the system clipboard and saves each new image as a JPEG, with each instance holding its
 * own clipboard, directory and last image. Callers call prepare once, stop if it returns true,
 * then call step repeatedly; Loop does this on a thread. Each step polls the clipboard and sleeps
 * SLEEP_INTERVAL_MILLIS. An image is saved under a time-stamped name only when its size or some
 * pixel differs from the last image seen, and each save beeps.
 */
package qs;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

import prophecy.common.image.RGBImage;

/*
Monitors the system clipboard for new images
and stores them as JPEGs in a given directory.
*/

public class QS2{

	/**
	 * Pause after each poll, so the clipboard is checked about twice a second, plus the time a
	 * poll takes.
	 */
	public static final int SLEEP_INTERVAL_MILLIS = 500;

	private Clipboard systemClipboard;
	private BufferedImage lastImage;
	private File imageDir;
    
/**
param dir directory to store JPEG files in
*/

    public QS2(String dir) {
        systemClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        imageDir = new File(dir);

    }

    /**
     * Blocks the calling thread: prepare once, then step until an exception escapes.
     */
    private void loop() throws IOException, UnsupportedFlavorException, InterruptedException{
        if (prepare()) return;
        while (true) step();
    }
	
/**
One pass further
*/

    public void step() throws IOException, UnsupportedFlavorException, InterruptedException{
        poll();
        Thread.sleep(SLEEP_INTERVAL_MILLIS);
    }
	
    /**
     * Returns true when the directory can't be created. Otherwise it records the image already on
     * the clipboard, so that image is not saved.
     */
    public boolean prepare() throws IOException, UnsupportedFlavorException{
        imageDir.mkdirs();
        if (!imageDir.exists()){
            System.out.println("Can't write to " + imageDir.getPath());
            return true;
        }
        lastImage = getImage();
        System.out.println("Now monitoring clipboard for images. Saving to " + imageDir.getPath());
        return false;
    }
    
/**
Returns the image in the system clipboard, or null if there is none.
*/

    private BufferedImage getImage() throws IOException, UnsupportedFlavorException{
    	try{
	        Transferable systemContent = systemClipboard.getContents(null);
	        if (systemContent == null){
	            System.out.println("Clipboard is empty");
	            return null;
	        }
			
	        String s = "";
			DataFlavor dataFlavors[] = systemContent.getTransferDataFlavors();
	        for (DataFlavor df : dataFlavors) {
	        	s += " [" + df.getHumanPresentableName() + "]";
	        }
	        // Only content offered in exactly one flavor, the Java image flavor, is read; anything
	        // else yields null.
	        if (dataFlavors.length != 1 || !dataFlavors[0].getHumanPresentableName().equals("image/x-java-image")) return null;
	        
	        Object o = systemContent.getTransferData(dataFlavors[0]);
	        if (!(o instanceof BufferedImage)) return null;
	        return (BufferedImage)o;
    	}catch(Throwable e){
			System.out.println(e);
			return null;
		}
    }
	
	private void poll() throws IOException, UnsupportedFlavorException{
		BufferedImage image = getImage();
		if (image == null) return;
		grabImage(image);
	}
	
	private void grabImage(BufferedImage image){
        // lastImage is null when the clipboard held no image at prepare, so the first image seen
        // is then saved.
        if (lastImage != null && isSameImage(lastImage, image)){
        	System.out.println("same image");
        	return;
		}
        // Set before saving, so an image whose save fails is not retried on later polls.
        lastImage = image;
        // Names carry the time to the second; a second new image in the same second gets a number.
        String s_filename = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss").format(new Date());
        File f_file = new File(imageDir, s_filename + ".jpg");
        // Tries name.jpg, then name 2.jpg, name 3.jpg and so on until a free file is found.
        for (int i = 2; f_file.exists(); i++) f_file = new File(imageDir, s_filename + " " + i + ".jpg");
        System.out.println("Saving image as " + f_file.getPath());
		try{
        	saveImage(image, f_file);
		}catch(Throwable e){
			e.printStackTrace();
		}
	}
	
    private static void saveImage(BufferedImage image, File file) throws IOException {
        // Redrawn as plain RGB: Java's JPEG writer writes nothing for other image types.
        ImageIO.write(new RGBImage(image).getBufferedImage(),"jpeg", file);
        Toolkit.getDefaultToolkit().beep();
    }

    /**
     * Compares the sizes first, so both pixel arrays have the same length before every pixel is
     * compared.
     */
    private static boolean isSameImage(BufferedImage imageA, BufferedImage imageB) {
    	if (imageA.getWidth() != imageB.getWidth()) return false;
    	if (imageA.getHeight() != imageB.getHeight()) return false;
        int[] a = grabPixels(imageA);
        int[] b = grabPixels(imageB);
        for (int i=0; i<a.length; i++) {
            if (a[i] != b[i]) return false;
        }
        return true;
    }
	
    private static int[] grabPixels(BufferedImage image) {
        int w = image.getWidth();
        int h = image.getHeight();
        // Holds w * h pixels, e.g. 640 x 480 gives 307,200 ints, filled row by row with scan width
        // w.
        int[] pixels = new int[w * h];
        PixelGrabber pg = new PixelGrabber(image, 0, 0, w, h, pixels, 0, w);
        try {
            // grabPixels returns false if the grab is aborted or fails; an interrupt is rethrown
            // unchecked.
            if (!pg.grabPixels()) throw new RuntimeException("Could not grab pixels");
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        return pixels;
    }

}
