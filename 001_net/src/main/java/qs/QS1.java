/*
 * Watches the system clipboard for images and saves each new one as a JPEG in a directory, with
 * all state held in static fields. main sets the clipboard and directory, then loop calls prepare
 * once and step forever; each step polls and sleeps 500 ms. prepare stores the image already on
 * the clipboard as lastImage, so it is not saved. A polled image is saved only when its size or
 * any pixel differs from lastImage, under a time-stamped name.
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

public class QS1{

	/**
	 * Must be set, as main does, before prepare or step run, since getImage reads it.
	 */
	public static Clipboard systemClipboard;
	/**
	 * Most recent image seen; each new image is compared with it pixel by pixel to skip repeats.
	 */
	private static BufferedImage lastImage;
	private static File imageDir;
    
	public static void main(String args[]) throws InterruptedException, IOException, UnsupportedFlavorException {
        systemClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		String dir = "r:\\porn\\new";

		imageDir = new File(dir);
		loop();
    }


    private static void loop() throws IOException, UnsupportedFlavorException, InterruptedException{
		if (prepare()) return;
		while (true) step();
    }
	
	public static void step() throws IOException, UnsupportedFlavorException, InterruptedException{
		poll();
		Thread.sleep(500);
	}
	
	/**
	 * Returns true when the directory can't be created, meaning the caller should not start
	 * stepping. The result of mkdirs is not used; exists is checked instead, so an existing
	 * directory also passes.
	 */
	public static boolean prepare() throws IOException, UnsupportedFlavorException{
		imageDir.mkdirs();
		if (!imageDir.exists()){
            System.out.println("Can't write to " + imageDir.getPath());
			return true;
		}
		lastImage = getImage();
		System.out.println("Now monitoring clipboard for images. Saving to " + imageDir.getPath());
		return false;
	}
    
    private static BufferedImage getImage()  throws IOException, UnsupportedFlavorException{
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
	        // Only content offered in exactly one flavor, the Java image flavor, is read; text, or
	        // an image offered in several flavors, yields null.
	        if (dataFlavors.length != 1 || !dataFlavors[0].getHumanPresentableName().equals("image/x-java-image")) return null;
	        
	        Object o = systemContent.getTransferData(dataFlavors[0]);
	        if (!(o instanceof BufferedImage)) return null;
	        return (BufferedImage)o;
    	}catch(Throwable e){
			System.out.println(e);
			return null;
		}
    }
	
	private static void poll() throws IOException, UnsupportedFlavorException{
		BufferedImage image = getImage();
		if (image == null) return;
		grabImage(image);
	}
	
	private static void grabImage(BufferedImage image){
        // lastImage is null when the clipboard held no image at start, so the first image seen is
        // then always saved.
        if (lastImage != null && isSameImage(lastImage, image)){
        	System.out.println("same image");
        	return;
		}
        // Set before saving, so an image whose save fails is not retried on later polls.
        lastImage = image;
        // Time to the second, with hyphens rather than colons so the name is valid on Windows; a
        // second new image in the same second gets a number.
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
        // Holds w * h pixels, e.g. 1920 x 1080 gives 2,073,600 ints, filled row by row with scan
        // width w.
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
