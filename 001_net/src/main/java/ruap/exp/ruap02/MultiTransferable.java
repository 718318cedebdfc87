/*
 * Combines several Transferables into one: the offered flavors are every part's flavors joined in
 * the order the parts were added, and a request for data goes to the first added part that
 * supports the flavor. Parts are added with add before the object is handed to a transfer.
 */
package ruap.exp.ruap02;

import cytaren.util.Lizt;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MultiTransferable implements Transferable {

  List<Transferable> transferables = new ArrayList<Transferable>();

  public void add(Transferable transferable) {
    transferables.add(transferable);
  }

  @Override
  public DataFlavor[] getTransferDataFlavors() {
    List<DataFlavor> flavors = new ArrayList<DataFlavor>();
    for (Transferable transferable : transferables)
      flavors.addAll(Lizt.of(transferable.getTransferDataFlavors()));
    // Flavors offered by more than one part stay in the array once per part, in add order.
    return flavors.toArray(new DataFlavor[flavors.size()]);
  }

  @Override
  public boolean isDataFlavorSupported(DataFlavor flavor) {
    for (Transferable transferable : transferables)
      if (transferable.isDataFlavorSupported(flavor))
        return true;
    return false;
  }

  @Override
  public Object getTransferData(DataFlavor flavor)
      throws UnsupportedFlavorException, IOException {
    // The first part that supports the flavor wins. With no parts, or no part supporting it, the
    // exception below is thrown.
    for (Transferable transferable : transferables)
      if (transferable.isDataFlavorSupported(flavor))
        return transferable.getTransferData(flavor);
    throw new UnsupportedFlavorException(flavor);
  }

}
