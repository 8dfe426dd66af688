/*
 * Stand-in for the NLP client library's server address type: where NLPClient connects.
 */
package com.daumsoft.trendmap.server.zmq;

public interface ServerInformation {
    String getIp();

    int getPort();
}
