/*
 * Builds the search form (a query field, a document count kept in step between a slider and a text
 * field, and a status label with progress bar) and drives a web search through to a projection.
 * Pressing Execute or Enter starts a WebGetter, which returns at once and later reports progress
 * through setQueryStatus and the result list through queryFinished. A non-empty result becomes a
 * graph with one vertex per page. That graph goes to a GraphBuilder, set up with the view's
 * ToolConfiguration and an English stopword list extended with the query's words. The builder
 * calls back this panel, and projectionFinished passes the graph to the view.
 */
package visualizer.web.websearch;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import visualizer.graph.Graph;
import visualizer.graph.Vertex;
import visualizer.preprocessing.stopwords.StopwordListManager;
import visualizer.projection.GraphBuilder;
import visualizer.projection.GraphBuilderListener;
import visualizer.view.ProjectionExplorerWeb;
import visualizer.view.SearchPanel;
import visualizer.view.ToolConfiguration;
import visualizer.web.WebElement;

public class WebSearchPanel extends SearchPanel implements GraphBuilderListener{

	private JLabel numberDocsLabel;
	private JSlider numberDocsSlider;
	private JTextField numberDocumentsTextField;
	private JLabel queryLabel;
	private JTextField queryTextField;
	private JButton searchButton;
	private JLabel statusLabel;
	private JPanel statusPanel;
	private JProgressBar statusProgressBar;
	
	/** Creates new form WebSearchPanel */
	public WebSearchPanel(ProjectionExplorerWeb view) {
		
		super(view);
		
		initComponents();
		
		// The slider listener only fires on later changes, so the text field is filled once here
		// with the slider's starting value.
		numberDocumentsTextField.setText(Integer.toString(numberDocsSlider.getValue()));
		
	}
	
	private void initComponents(){
		
		queryLabel = new JLabel();
		queryTextField = new JTextField();
		searchButton = new JButton();
		numberDocsLabel = new JLabel();
		numberDocsSlider = new JSlider();
		numberDocumentsTextField = new JTextField();
		statusPanel = new JPanel();
		statusLabel = new JLabel();
		statusProgressBar = new JProgressBar();
		
		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createTitledBorder("Parameters of Search"));
		queryLabel.setText("Query String");
		
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		add(queryLabel, gridBagConstraints);
		
		queryTextField.setColumns(30);
		queryTextField.addKeyListener(new KeyAdapter() {
		
			public void keyPressed(KeyEvent evt) {
		
				queryTextFieldKeyPressed(evt);
		
			}
		});
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		add(queryTextField, gridBagConstraints);
		
		searchButton.setText("Execute");
		searchButton.addActionListener(new ActionListener() {
		
			public void actionPerformed(ActionEvent evt) {
		
				searchButtonActionPerformed(evt);
		
			}
		});
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		add(searchButton, gridBagConstraints);
		
		numberDocsLabel.setText("Number Documents");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		add(numberDocsLabel, gridBagConstraints);
		
		// The slider value, bounded to 10..1000, is the single source for how many documents a
		// search asks for and for the progress bar's maximum.
		numberDocsSlider.setMajorTickSpacing(50);
		numberDocsSlider.setMaximum(1000);
		numberDocsSlider.setMinimum(10);
		numberDocsSlider.setMinorTickSpacing(10);
		numberDocsSlider.setPaintTicks(true);
		numberDocsSlider.setSnapToTicks(true);
		numberDocsSlider.addChangeListener(new ChangeListener() {
		
			public void stateChanged(ChangeEvent evt) {
		
				numberDocsSliderStateChanged(evt);
		
			}
		});
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		add(numberDocsSlider, gridBagConstraints);
		
		numberDocumentsTextField.setColumns(5);
		numberDocumentsTextField.addFocusListener(new FocusAdapter() {
		
			public void focusLost(FocusEvent evt) {
		
				numberDocumentsTextFieldFocusLost(evt);
		
			}
		});
		
		numberDocumentsTextField.addKeyListener(new KeyAdapter() {
		
			public void keyPressed(KeyEvent evt) {
		
				numberDocumentsTextFieldKeyPressed(evt);
		
			}
		});
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		add(numberDocumentsTextField, gridBagConstraints);
		
		statusPanel.setLayout(new BorderLayout());
		statusPanel.setBorder(BorderFactory.createTitledBorder("Status"));
		statusLabel.setText("status");
		statusPanel.add(statusLabel, BorderLayout.NORTH);
		
		// This maximum is only an initial value; each search replaces it with the requested
		// document count.
		statusProgressBar.setMaximum(1000);
		statusPanel.add(statusProgressBar, BorderLayout.CENTER);
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		add(statusPanel, gridBagConstraints);
		
	}
	
	private void numberDocumentsTextFieldFocusLost(FocusEvent evt) {
		
		// The range is clamped to the slider bounds, 10 to 1000. When setValue changes the value,
		// the slider listener writes the clamped number back, e.g. typing 5000 shows 1000. Text
		// that is not a number is replaced by the slider's value.
		int ndocs;
		try {
			ndocs = Integer.parseInt(numberDocumentsTextField.getText());
		} catch (NumberFormatException ex) {
			numberDocsSliderStateChanged(null);
			return;
		}
		
		//check range: 10 - 1000
		if (ndocs < 10) ndocs = 10;
		else if (ndocs > 1000) ndocs = 1000;
		
		// setValue fires no change event when the value is unchanged, so with the slider at 10,
		// typing "0010" leaves the text as typed rather than rewriting it to "10".
		numberDocsSlider.setValue(ndocs);
		
	}
	
	private void numberDocumentsTextFieldKeyPressed(KeyEvent evt) {
		
		//verify if user type ENTER
		if(evt.getKeyCode() == KeyEvent.VK_ENTER) {
		
			// A null event is passed because the focus handler never reads its argument; Enter
			// applies the same parse and clamp as leaving the field.
			numberDocumentsTextFieldFocusLost(null);
			
		}

	}
	
	private void numberDocsSliderStateChanged(ChangeEvent evt) {
		
		numberDocumentsTextField.setText(Integer.toString(numberDocsSlider.getValue()));
		
	}
	
	private void queryTextFieldKeyPressed(KeyEvent evt) {
		
		//verify if user type ENTER
		if(evt.getKeyCode() == KeyEvent.VK_ENTER){
		
			// Enter in the query field runs the same path as the button, with a null event that
			// the handler ignores.
			searchButtonActionPerformed(null);
			
		}
		
	}
	
	private void searchButtonActionPerformed(ActionEvent evt) {
		
	    // A query of only whitespace is rejected, but the untrimmed text is what WebGetter
	    // receives.
	    if(queryTextField.getText().trim().length()>0) { //validate the query_string
	    
		    //Reset values of the status progress bar
		    statusProgressBar.setValue(0);
		    // setQueryStatus reports a running count of retrieved documents, so with 100 requested
		    // and 37 retrieved the bar stands at 37 of 100.
		    statusProgressBar.setMaximum(numberDocsSlider.getValue());
		    
		    //Disable Search Button
		    searchButton.setEnabled(false);
		
		    //Create the object responsible for executing the web query
		    WebGetter search = new WebGetter(queryTextField.getText(), numberDocsSlider.getValue());
		
		    //request the query execution
		    search.executeQuery(this);
		
	    } else
	    JOptionPane.showMessageDialog(this, "A query string must be provided!", "Error", JOptionPane.ERROR_MESSAGE);
	}	
	
	/**
	 * Called on the event thread, for the search thread started by WebGetter, once retrieval stops.
	 */
	public void queryFinished(Vector<WebElement> pages) {
			
		//If there is at least one document retrieved by the web query then
		// build the graph related to documents		
		if(pages.size() > 0) {
			
			//create a vertex (node) for each retrieved document 
			Vector<Vertex> vertex = new Vector<Vertex>();
			// Each vertex id equals the page's position in the list, so ids run from 0 to
			// pages.size()-1.
			for(int i=0; i<pages.size(); i++) {
				
				  Vertex v = new Vertex(pages.get(i), i); //each vertex has an id (index)
				  vertex.add(v);
			}
			
			//create a graph and set its vertex
			Graph graph = new Graph();
			graph.setVertex(vertex);
					
			//get stopword list and add query words like stopwords
				 
			StopwordListManager stpManager = new StopwordListManager();
			// The English list is loaded first; the query words are then added to it, so they are
			// treated like ordinary stopwords when the builder processes the page text.
			stpManager.changeStopwordList("English");
			
			//parse the query string by ' ' and \t
			ArrayList<String> newStps = new ArrayList<>();
			// The query field is read now, at finish time, and split on spaces and tabs with
			// double quotes removed, e.g. "\"data mining\" tools" gives data, mining and tools.
			StringTokenizer tokenizer = new StringTokenizer(getQuery()," \t");
			
			while(tokenizer.hasMoreTokens()){
				newStps.add(tokenizer.nextToken().replaceAll("\"","").trim());
			}
			stpManager.getStopwordListUsed().addStopwords(newStps);
			//Setting up the projection class
			
			GraphBuilder builder=new GraphBuilder(graph, stpManager);
			// Every builder parameter is copied from the view's ToolConfiguration at this moment,
			// so later changes to that configuration do not affect this build.
			ToolConfiguration tool=ToolConfiguration.getInstance(view);
			builder.setFractionDelta(tool.getFracDelta());
			builder.setMatrixType(tool.getMatrixType());
			builder.setMax(tool.getMax());
			builder.setMin(tool.getMin());
			builder.setNrConnections(tool.getNrConnections());
			builder.setNrIterations(tool.getNrIterations());
			builder.setNrNeighbors(tool.getNrNeighbors());
			builder.setNumberGrams(tool.getNrGrams());
			builder.setStemming(tool.isStemming());
			builder.setReducting(tool.isReducing());
			builder.setTargetReduction(tool.getDimensions());
			
			// This panel is passed as the builder's listener; the finished graph comes back
			// through projectionFinished along with the same stopword manager.
			builder.start(this);
	    } else {
	           
	    	//restore initial values of the status progress bar
	           statusProgressBar.setValue(0);
	     
	           //enable "Search" button
    		 searchButton.setEnabled(true);
    		  
    		 //show error message to the user  
    		 JOptionPane.showMessageDialog(this, "None documents were retrieved.\nPlease try another query string.",
    		  "Error", JOptionPane.ERROR_MESSAGE);
	        }	
	}
	
	public void projectionFinished(Graph graph, StopwordListManager stpListManager) {
			
		//create a projection Visualizer
		view.addProjection(graph, this, stpListManager);
		
	}
	
	/**
	 * Shares the label and progress bar with setQueryStatus; the value is drawn against whatever
	 * maximum the last search set.
	 */
	public void setProjectionStatus(String status, int value) {
			
		statusLabel.setText(status);
		statusProgressBar.setValue(value);
	}

	/**
	 * Reached through SwingUtilities.invokeLater from the search thread, so it runs on the event
	 * thread; value is the number of distinct pages gathered so far.
	 */
	public void setQueryStatus(String status, int value) {
			
		statusLabel.setText(status);
		statusProgressBar.setValue(value);
	}
	
	/**
	 * Returns the raw field text, untrimmed and possibly edited since the search began.
	 */
	public String getQuery() {
		
		return queryTextField.getText();
	}
}
