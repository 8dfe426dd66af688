/*
 * Runs a diagnostic analysis of the request's test input against the NLP servers and stores the
 * output back on the request's analyze-test pair. analyzeTest picks the path from the analyzer
 * option. The TM path first runs morpheme analysis on the MA port, then feeds that output as the
 * body to word mining on the TM port. The MA path runs morpheme analysis alone. Each call builds
 * its own client and server information, and getNLPInput fills in missing optional fields.
 */
package ds.aisolution.tm.management.api;

import com.daumsoft.trendmap.nlp.NLPClient;
import com.daumsoft.trendmap.nlp.NLPException;
import com.daumsoft.trendmap.nlp.NLPInput;
import com.daumsoft.trendmap.nlp.NLPOutput;
import com.daumsoft.trendmap.server.zmq.ServerInformation;
import com.daumsoft.trendmap.server.zmq.SimpleServerInformation;

import java.io.IOException;
import java.util.Arrays;

import nlp.falcon.CommonUtil;
import nlp.falcon.StringUtil;

public class TMMGAPIAnalyzeTester implements TMMGAPIConst {

    public int analyzeTest(TMMGAPIRequest request) {
        int returnCode;
        TMMGAPIAnalyzeTestPair atp = request.analyzeTestPair;
        try {
            // The TM option is tested first, so it takes precedence over MA. When neither option
            // matches, nothing runs, the result fields keep their previous values, and SUCCESS is
            // still returned.
            if (CommonUtil.checkOption(ANALYZE_TEST.ANALYZER.TM, atp.analyzerOption)) {
                // Title, tag and optional field are passed as null, so getNLPInput replaces them
                // with EMPTY_STR and only the input text reaches the servers.
                String[] result = analyzeTestTM(atp.ip, atp.portMA, atp.portTM, null, atp.input, null, null);
                atp.resultMA = result[0];
                atp.resultTM_KL = result[1];
                atp.resultTM_KK = result[2];
            } else if (CommonUtil.checkOption(ANALYZE_TEST.ANALYZER.MA, atp.analyzerOption)) {
                atp.resultMA = analyzeTestMA(atp.ip, atp.portMA, null, atp.input, null, null);
            }
            returnCode = RETURN_CODE.SUCCESS;
        } catch (IOException e) {
            TMMGAPIUtil.logging("TMMGAPIAnalyzeTester.analyzeTest() IO Exception");
            returnCode = RETURN_CODE.FAIL_FILE_IO;
        } catch (NLPException e) {
            TMMGAPIUtil.logging("TMMGAPIAnalyzeTester.analyzeTest() Daumsoft NLP Exception");
            returnCode = RETURN_CODE.FAIL_DS_NLP;
        }
        return returnCode;
    }

    /**
     * Connects a new client to ip:portMA, runs morpheme analysis under the fixed MA document ID,
     * and returns the trimmed body text.
     */
    private String analyzeTestMA(String ip, int portMA, String title, String body, String tag, String optionalField) throws IOException, NLPException {
        NLPClient nlpClient = new NLPClient();
        ServerInformation serverInfo = new SimpleServerInformation(ip, portMA);
        nlpClient.setServerInfo(serverInfo);
        NLPInput nlpInput = getNLPInput(title, body, tag, optionalField);
        NLPOutput nlpOutput = nlpClient.MorphemeAnalysis(ANALYZE_TEST.DOC_ID.MA, nlpInput);
        return nlpOutput.getBodyString().trim();
    }

    private String[] analyzeTestTM(String ip, int portMA, int portTM, String title, String body, String tag, String optionalField) throws IOException, NLPException {
        String[] result = new String[3];
        result[0] = analyzeTestMA(ip, portMA, title, body, tag, optionalField);
        NLPClient nlpClient = new NLPClient();
        ServerInformation serverInfo = new SimpleServerInformation(ip, portTM);
        nlpClient.setServerInfo(serverInfo);
        // The trimmed morpheme output, not the raw input, becomes the word-mining body, so the MA
        // call must succeed first; any exception from it means the TM call never runs.
        NLPInput nlpInput = getNLPInput(title, result[0], tag, optionalField);
        NLPOutput nlpOutput = nlpClient.WordMining(ANALYZE_TEST.DOC_ID.TM, nlpInput);
        result[1] = nlpOutput.getTitleString().trim();
        // sort body lines
        StringBuffer sb = new StringBuffer();
        String[] lines = nlpOutput.getBodyString().split("\n");
        // Lines are sorted in natural String order, so body "b x\na y" becomes "a y\nb x"; the
        // final trim drops the trailing newline that the loop adds after the last line.
        Arrays.sort(lines);
        for(String line : lines) {
            sb.append(line).append("\n");
        }
        result[2] = sb.toString().trim();
        return result;
    }

    private static NLPInput getNLPInput(String title, String body, String tag, String optionalField) {
        // When StringUtil.isEmpty reports the body empty, null is returned instead of an input
        // object and is handed on unchanged to the client call; an empty title, tag or optional
        // field becomes EMPTY_STR.
        if(StringUtil.isEmpty(body)) return null;
        NLPInput nlpInput = new NLPInput();
        if(StringUtil.isEmpty(title)) title = EMPTY_STR;
        nlpInput.setTitle(title);
        nlpInput.setBody(body);
        if(StringUtil.isEmpty(tag)) tag = EMPTY_STR;
        nlpInput.setTag(tag);
        if(StringUtil.isEmpty(optionalField)) optionalField = EMPTY_STR;
        nlpInput.setOptionalField(optionalField);
        return nlpInput;
    }
}
