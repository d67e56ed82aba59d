/*
 * Names one column of the Preprocessor matrix, held in a public field.
 */
package visualizer.preprocessing;

/**
 * One kept n-gram of a document collection: its words joined by {@code "<>"}.
 */
public class Ngram {

    public String ngram;

    public Ngram(String ngram) {
        this.ngram = ngram;
    }
}
