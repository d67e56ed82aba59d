/*
 * GraphBuilder calls both on the event thread: statuses with values up to the vertex count, then
 * projectionFinished once.
 */
package visualizer.projection;

import visualizer.graph.Graph;
import visualizer.preprocessing.stopwords.StopwordListManager;

/**
 * Told of a GraphBuilder's progress and of the finished projection.
 */
public interface GraphBuilderListener {

    void setProjectionStatus(String status, int value);

    void projectionFinished(Graph graph, StopwordListManager stpListManager);
}
