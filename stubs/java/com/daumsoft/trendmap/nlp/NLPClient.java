/*
 * Stand-in for the NLP client library, which can't be had here: it sends the operation, the doc id
 * and the four input fields over plain TCP (DataOutputStream.writeUTF) to the server named by its
 * ServerInformation and reads back a status ("OK" or "ERR"), a title and a body. The stand-in MA/TM
 * server (tmserver.NLPServer) answers it.
 */
package com.daumsoft.trendmap.nlp;

import com.daumsoft.trendmap.server.zmq.ServerInformation;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class NLPClient {
    private ServerInformation serverInfo;

    public void setServerInfo(ServerInformation serverInfo) {
        this.serverInfo = serverInfo;
    }

    public NLPOutput MorphemeAnalysis(String docId, NLPInput input) throws IOException, NLPException {
        return request("MA", docId, input);
    }

    public NLPOutput WordMining(String docId, NLPInput input) throws IOException, NLPException {
        return request("TM", docId, input);
    }

    private NLPOutput request(String operation, String docId, NLPInput input) throws IOException, NLPException {
        if (input == null) throw new NLPException("no input");
        try (Socket socket = new Socket(serverInfo.getIp(), serverInfo.getPort())) {
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            for (String field : new String[] {operation, docId, input.title, input.body, input.tag, input.optionalField})
                out.writeUTF(field);
            out.flush();
            DataInputStream in = new DataInputStream(socket.getInputStream());
            String status = in.readUTF();
            NLPOutput output = new NLPOutput(in.readUTF(), in.readUTF());
            if (!status.equals("OK")) throw new NLPException(output.getTitleString());
            return output;
        }
    }
}
