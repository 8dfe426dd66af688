/*
 * Stand-in for the NLP client library's output: the title and body the server answered.
 */
package com.daumsoft.trendmap.nlp;

public class NLPOutput {
    private final String title;
    private final String body;

    NLPOutput(String title, String body) {
        this.title = title;
        this.body = body;
    }

    public String getTitleString() {
        return title;
    }

    public String getBodyString() {
        return body;
    }
}
