/*
 * A column that shows each String item itself as its cell value.
 */
package prophecy.common.gui;

public class StringColumn extends SexyColumn<String> {
    public StringColumn(String name) {
        super(name);
    }

    @Override
    public Object getCell(int row, String item) {
        return item;
    }
}
