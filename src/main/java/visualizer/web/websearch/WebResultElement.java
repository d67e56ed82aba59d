package visualizer.web.websearch;

import com.yahoo.search.WebSearchResult;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Date;

import visualizer.web.WebElement;

/**
 * A WebElement built from one web search result, with its rank as the scalar.
 */
public class WebResultElement extends WebElement {
		
	private String content="";
	
	public WebResultElement(WebSearchResult element, float scalar) {
		
		title = element.getTitle();
		url = element.getUrl();
		snippet = element.getSummary();
		
		this.scalar = scalar;
	
		// The modification date is read as seconds since the epoch and multiplied by 1000 because
		// Date takes milliseconds, e.g. "1000" becomes 1000000 ms. A missing value, or one that is
		// not a decimal number, leaves the date empty.
		try {
			long timestamp = Long.parseLong(element.getModificationDate()) * 1000;
			date = new Date(timestamp).toString();
		} catch (NumberFormatException ex) {
		}
	}
	
	/**
	* Get Content
	* @return title, snippet, url and content
	**/
	public String getContent() {
		
		// The non-greedy pattern removes each tag on its own; since "." does not match line
		// breaks, a tag split across lines is kept.
		String res = title + " " + snippet + " " + url + " " + content;
		
		//remove html tags from snippets
		return res.replaceAll("<.*?>"," ");
	}
	
	private String getContent(String page) {
	
        String inputLine;
        StringBuffer sb = new StringBuffer();
        
        try {
        	
            URL url = new URL(page);
            BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
           
            inputLine = null;
            
            boolean startAppend=false;
            
            //get content from new page
            while ((inputLine = in.readLine()) != null){
            	            	
            	inputLine = inputLine.toLowerCase();
            	
               //web page content starts with <head> and finishes with </html>
               
               if (inputLine.indexOf("<head>") != -1){
               		startAppend = true;
               		break;
               }
            }
            
            if (startAppend) {
            
	            while ((inputLine = in.readLine()) != null) {
    
    		        inputLine = inputLine.toLowerCase();		        
		            if (inputLine.indexOf("</html>") != -1) 	break;		            
		            if (inputLine.length() > 0)	sb.append(inputLine + " ");
		        }
            }
	            
	        in.close();
	            
        } catch (Exception e) {
        	
            System.out.println("Web services request failed");
        }
        
        return sb.toString().replaceAll("\\<.*?\\>","").trim();
    }
		
	/**
	 * Label under which the scalar is shown.
	 */
	public String getScalarName() {
		
		return "rank";	
	}
}
