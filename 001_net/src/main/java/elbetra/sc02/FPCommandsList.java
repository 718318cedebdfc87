/*
 * Browse panel that narrows every search to Command entries by prefixing the query.
 */
package elbetra.sc02;

public class FPCommandsList extends FPDatabasePanel {

	public FPCommandsList(ElbeTraGUI fp) {
		super(fp);
	}
	
	public String getSearchQuery() {
		String query = super.getSearchQuery();
		return "type:Command "+query;
	}

}
