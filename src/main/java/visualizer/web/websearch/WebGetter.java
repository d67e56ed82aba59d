package visualizer.web.websearch;

import com.yahoo.search.SearchClient;
import com.yahoo.search.SearchException;
import com.yahoo.search.WebSearchRequest;
import com.yahoo.search.WebSearchResult;
import com.yahoo.search.WebSearchResults;

import java.io.IOException;
import java.math.BigInteger;
import java.util.Vector;

import javax.swing.SwingUtilities;

import visualizer.view.SearchPanel;
import visualizer.web.WebElement;

//the web search must be made in a thread to make the interface responsive to the user

public class WebGetter{
	
	private String query;
	private int numberDocuments;
	
	public WebGetter(String query, int numberDocuments) {
		this.query = query; 		
		this.numberDocuments = numberDocuments;
	}
			
	public void executeQuery(final SearchPanel searchPanel) {
		run(searchPanel);
	}

	/**
	 * Starts the search on a new thread and returns at once; results reach searchPanel only
	 * through setQueryStatus and queryFinished, both handed from that thread to the event thread.
	 */
	private void run(final SearchPanel searchPanel){		
		//thread that will execute search
		Thread t = new Thread(){
			public void run(){
		
				Vector<WebElement> pages = new Vector<WebElement>();
				
				//Creates a SearchClient instance
				SearchClient client = new SearchClient("YOUR_APP_ID");
				//Create a WebSearchRequest instance
				WebSearchRequest request = new WebSearchRequest(query);
				//Set Web search result maximum to 50
				request.setResults(50);
				
				//get documents returned by web search engine
				                                    
				SwingUtilities.invokeLater(() -> searchPanel.setQueryStatus("Retrieving documents...", 0));
				
				int i=0;
				int count=0;
				int countAnt=-1;
				
				// Results are requested in pages of 50, page i starting at result 50*i (i=2 starts
				// at 100). A whole page is added, so count can pass numberDocuments by up to 49.
				while (count < numberDocuments) {
					
					//specifies the starting result to return
					request.setStart(BigInteger.valueOf(50*i));
					
					try {
				
						WebSearchResults results;
						results = client.webSearch(request);
												
						//processes the search results one at at time								
						for(int j=0; j<results.listResults().length; j++) {
							
													   
							WebSearchResult elem = results.listResults()[j];
					
								// The rank is the number of pages kept so far, so kept pages get
								// ranks 0, 1, 2 and so on in order.
								WebElement p = new WebResultElement(elem, count);
								
								if (!pages.contains(p)) {
						
									pages.add(p);
									count++;
									
									final int retrieved = count;
									SwingUtilities.invokeLater(() -> searchPanel.setQueryStatus("Retrieving documents...", retrieved));
								}
					   }
					} catch (IOException e) {
						
						// A failed request is only printed and counts as a round that added
						// nothing.
						e.printStackTrace();
				
					} catch (SearchException e) {
				
						e.printStackTrace();
				
					}
						
					//if there is no more documents to retrieve				
					if (countAnt == count) {
			   		
						break;			
					}
					
					countAnt = count;
				
					i++;
				}
			
				SwingUtilities.invokeLater(() -> searchPanel.queryFinished(pages));
			}
	};
	
	t.start();	
	}
}
