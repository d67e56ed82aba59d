/*
 * Pairs a document id with its class label for KMXClient, which sends each pair as one training
 * line.
 */
package visualizer.kmx;

/**
 * A training label: the id of the document it labels and its class label.
 */
public class Klass {

    public Klass(long id, String klass) {
        this.id = id;
        this.klass = klass;
    }

    public long getId() {
        return id;
    }

    public String getKlass() {
        return klass;
    }

    private long id;
    private String klass;
}
