/*
 * Lists the plain files directly inside one directory whose lowercased extension matches a format
 * name that ImageIO can read, so subdirectories are skipped.
 */
package ma.ma03;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

public class FindPictures {
       private File dir;

       public FindPictures (File dir){
               this.dir=dir;
       }
       
       public List<File> listFiles(){
        return Arrays.asList(dir.listFiles(new FileFilter (){

               public boolean accept(File pathname) {
                      return pathname.isFile()&& isValidExtension(getExtension(pathname));
               }       
        }));
       }
       private boolean isValidExtension(String ext){
              List <String>extensions= getValidExtensions();
              return extensions.contains(ext);
      }
      
       private List<String> getValidExtensions(){
               return Arrays.asList(ImageIO.getReaderFormatNames());
       }
       
       private String getExtension (File file){
               String name = file.getName();
               int i=name.lastIndexOf(".");
              // Takes the text after the last dot: photo.Backup.JPG gives jpg, and a name with no
              // dot gives an empty string.
              return (i<0) ? "" :name.substring(i+1).toLowerCase();
       }
       
}
