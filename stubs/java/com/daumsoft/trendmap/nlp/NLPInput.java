/*
 * Stand-in for the NLP client library's input: the four fields NLPClient sends.
 */
package com.daumsoft.trendmap.nlp;

public class NLPInput {
    String title;
    String body;
    String tag;
    String optionalField;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setOptionalField(String optionalField) {
        this.optionalField = optionalField;
    }
}
