/*
 * Stand-in for the NLP client library's exception: a missing input or an error the server reports.
 */
package com.daumsoft.trendmap.nlp;

public class NLPException extends Exception {
    public NLPException(String message) {
        super(message);
    }
}
