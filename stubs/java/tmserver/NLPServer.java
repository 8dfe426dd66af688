/*
 * Stand-in for the text-mining server's MA and TM servers, which can't be had here. It answers the
 * NLP client stand-in's protocol (writeUTF fields: operation, doc id, title, body, tag, optional
 * field; answer: "OK" or "ERR", title, body) on one port, computing its answers from the input:
 *  MA: each sentence of the body as "; <n> <sentence>", then each eojeol as
 *      "<n> <m> <eojeol> <lex>/<TAG>+...", tagged by character class (Hangul and Hanja NNIN2,
 *      digits NU, Latin FW, a final . ? ! SF, other symbols SY).
 *  TM: from an MA answer, the nouns with their counts as the title and one body line
 *      "<noun>\t<noun>\t<sentences>" per pair of nouns that share a sentence.
 * Usage: java tmserver.NLPServer MA|TM <port>
 */
package tmserver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import nlp.falcon.CommonUtil;
import nlp.falcon.HangulUtil;
import nlp.falcon.StringUtil;

public class NLPServer extends Thread {
    private final String mode;
    private final ServerSocket serverSocket;

    public NLPServer(String mode, int port) throws IOException {
        this.mode = mode;
        this.serverSocket = new ServerSocket(port);
        setDaemon(true);
    }

    public static void main(String[] args) throws IOException {
        new NLPServer(args[0], Integer.parseInt(args[1])).run();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void close() throws IOException {
        serverSocket.close();
    }

    public void run() {
        while (!serverSocket.isClosed()) {
            try (Socket socket = serverSocket.accept()) {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                String operation = in.readUTF();
                String[] fields = new String[5];    // doc id, title, body, tag, optional field
                for (int i = 0; i < fields.length; i++) fields[i] = in.readUTF();
                String[] answer;
                if (!operation.equals(mode)) answer = new String[] {"ERR", "this is the " + mode + " server, not " + operation, ""};
                else if (mode.equals("MA")) answer = new String[] {"OK", fields[1], analyze(fields[2])};
                else answer = mine(fields[2]);
                DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                for (String field : answer) out.writeUTF(field);
                out.flush();
            } catch (IOException e) {
                if (!serverSocket.isClosed()) e.printStackTrace();
            }
        }
    }

    private static String analyze(String body) {
        StringBuffer sb = new StringBuffer();
        int n = 0;
        for (String sentence : body.trim().split("(?<=[.?!])\\s+|\\s*\\n\\s*")) {
            if (StringUtil.isEmpty(sentence)) continue;
            n++;
            sb.append("; ").append(n).append(' ').append(sentence.trim()).append('\n');
            String[] eojeols = sentence.trim().split("\\s+");
            for (int m = 0; m < eojeols.length; m++)
                sb.append(n).append(' ').append(m + 1).append(' ').append(eojeols[m]).append(' ').append(analyzeEojeol(eojeols[m])).append('\n');
        }
        return sb.toString();
    }

    private static String analyzeEojeol(String eojeol) {
        int end = eojeol.length();
        while (end > 0 && ".?!".indexOf(eojeol.charAt(end - 1)) >= 0) end--;
        StringBuffer sb = new StringBuffer();
        int start = 0;
        for (int i = 1; i <= end; i++) {
            if (i == end || !tag(eojeol.charAt(i)).equals(tag(eojeol.charAt(start)))) {
                if (sb.length() > 0) sb.append('+');
                sb.append(eojeol, start, i).append('/').append(tag(eojeol.charAt(start)));
                start = i;
            }
        }
        if (end < eojeol.length()) {
            if (sb.length() > 0) sb.append('+');
            sb.append(eojeol.substring(end)).append("/SF");
        }
        return sb.toString();
    }

    private static String tag(char c) {
        if (HangulUtil.isHangul(c) || StringUtil.isHanja(c)) return "NNIN2";
        else if (StringUtil.isNum(c)) return "NU";
        else if (StringUtil.isEng(c)) return "FW";
        else return "SY";
    }

    private static String[] mine(String resultMA) {
        Map<String, Integer> nounCnts = new LinkedHashMap<String, Integer>();
        Map<String, Integer> pairCnts = new LinkedHashMap<String, Integer>();
        List<String> nouns = new ArrayList<String>();
        for (String line : (resultMA + "\n;").split("\n")) {
            if (line.startsWith(";")) {
                for (int i = 0; i < nouns.size(); i++)
                    for (int j = i + 1; j < nouns.size(); j++)
                        CommonUtil.addMapStrInt(pairCnts, nouns.get(i) + "\t" + nouns.get(j), 1);
                nouns.clear();
            } else if (!StringUtil.isEmpty(line)) {
                String[] temp = line.trim().split(" ");
                for (String mor : temp[temp.length - 1].split("\\+")) {
                    int delim = mor.lastIndexOf('/');
                    if (delim > 0 && mor.startsWith("NN", delim + 1)) {
                        String noun = mor.substring(0, delim);
                        CommonUtil.addMapStrInt(nounCnts, noun, 1);
                        if (!nouns.contains(noun)) nouns.add(noun);
                    }
                }
            }
        }
        StringBuffer title = new StringBuffer();
        for (Map.Entry<String, Integer> noun : nounCnts.entrySet())
            title.append(noun.getKey()).append(':').append(noun.getValue()).append(' ');
        StringBuffer body = new StringBuffer();
        for (Map.Entry<String, Integer> pair : pairCnts.entrySet())
            body.append(pair.getKey()).append('\t').append(pair.getValue()).append('\n');
        return new String[] {"OK", title.toString().trim(), body.toString()};
    }
}
