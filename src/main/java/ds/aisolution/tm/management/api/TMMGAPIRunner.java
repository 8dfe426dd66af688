/*
 * Command-line entry for two jobs, chosen by the numeric first argument. The first job applies
 * dictionaries: it checks the arguments and builds a TMMGAPIRequest with the dictionary map and a
 * database connection. It then records the start time and runs backup, download, compile and
 * reload in order, stopping at the first failure. Last it marks the rows complete and records the
 * end time. The second job runs an analyze test and keeps the request only on success, so the
 * result getters can read it. Return codes turn into log messages through returnCodeToMSG.
 */
package ds.aisolution.tm.management.api;

import nlp.falcon.CommonUtil;
import nlp.falcon.StringUtil;

public class TMMGAPIRunner implements TMMGAPIConst {
	
	/**
	 * Pause in milliseconds between pipeline steps; stays 0 unless args[5] is numeric.
	 */
	private long SLEEP_TIME = 0;
	/**
	 * Holds the last successful analyze-test request; null makes every result getter return empty
	 * output.
	 */
	private TMMGAPIRequest request = null;
	
	/**
	 * Changed only when args[6] equals EXT_DEFAULT or EXT_EMPTY; any other value is ignored.
	 */
	private String EXT_BASE = EXT_DEFAULT;
	
	public static void main(String[] args) {
		TMMGAPIRunner runner = new TMMGAPIRunner();
		
		// A missing or non-numeric mode exits without logging anything.
		if(args.length == 0 || !StringUtil.isNum(args[0]))
			return;
		
		int runOption = Integer.parseInt(args[0]);
		
		// Drops the mode argument, so every handler sees its own arguments starting at index 0.
		String args2[] = new String[args.length-1];
		for(int i=0;i<args.length-1;i++)
			args2[i] = args[i+1];

		// Stays -1 when neither mode matches, so nothing is logged for the run.
		int returnCode = -1;
		
		if(CommonUtil.checkOption(runOption, 1))
			returnCode = runner.apiDicApply(args2);	// 사전 적용
		else if(CommonUtil.checkOption(runOption, 2)) {
			// args2[3] is the input text in TM mode; "a_b" becomes "a b", so one shell argument
			// can carry a sentence. Fewer arguments are left to the argument check.
			if(args2.length > 3)
				args2[3] = args2[3].replace("_", " ");	// 입력 텍스트의 '_'를 (space)로 변환
			
			// 사전 적용 분석 테스트
			returnCode = runner.apiAnalyzeTest(args2, ANALYZE_TEST.ANALYZER.TM);
			
			// Results are logged even when the test failed; the getters then return empty strings.
			TMMGAPIUtil.logging("### MA(TM) result ###");
			TMMGAPIUtil.logging(runner.getAnalyzeTestResultMA()+"\n");
			
			TMMGAPIUtil.logging("### MA(TM) Eoj49 result ###");
			TMMGAPIUtil.logging(runner.getAnalyzeTestResultMA_Eoj49()+"\n");
			
			TMMGAPIUtil.logging("### MA(TM) Colloc result ###");
			String strColloc[] = runner.getAnalyzeTestResultMA_Colloc();
			TMMGAPIUtil.logging(strColloc[0]);
			TMMGAPIUtil.logging(strColloc[1]+"\n");
			
			TMMGAPIUtil.logging("### TM-KL result ###");
			TMMGAPIUtil.logging(runner.getAnalyzeTestResultTM_KL()+"\n");
			
			TMMGAPIUtil.logging("### TM-KK result ###");
			TMMGAPIUtil.logging(runner.getAnalyzeTestResultTM_KK()+"\n");
		}
		
		if(returnCode != -1)
			TMMGAPIUtil.logging(returnCodeToMSG(returnCode));
	}
	
	private boolean checkArgsDicApply(String args[]) {
		if(args != null) {
			TMMGAPIUtil.logging("TMMGAPIRunner.checkArgsDicApply() args len : "+args.length);
			// Five arguments are required; args[5] and args[6] are optional. The password is never
			// logged in plain text.
			if(args.length >= 5) {
				TMMGAPIUtil.logging("homeDir(args[0]) : "+args[0]);
				TMMGAPIUtil.logging("dicIDs(args[1]) : "+args[1]);
				
				TMMGAPIUtil.logging("DB url(args[2]) : "+args[2]);
				TMMGAPIUtil.logging("DB id(args[3]) : "+args[3]);
				TMMGAPIUtil.logging("DB pw(args[4]) : ****");
				
				checkArgsDicApplyOther(args);
				
				TMMGAPIUtil.logging("\n");
				return true;
			}else {
				for(int i=0;i<args.length;i++)
					TMMGAPIUtil.logging("args["+i+"] : "+args[i]);
			}
		}else {
			TMMGAPIUtil.logging("TMMGAPIRunner.checkArgsDicApply() args is null");
		}
		TMMGAPIUtil.logging("\n");
		return false;
	}	
	
	private void checkArgsDicApplyOther(String args[]) {
		if(args.length >= 6) {
			TMMGAPIUtil.logging("sleepTime(args[5]) : "+args[5]);
			
			if(StringUtil.isNum(args[5]))
				this.SLEEP_TIME = Long.parseLong(args[5]);
		}
		
		if(args.length >= 7) {
			TMMGAPIUtil.logging("downloadBaseExt(args[6]) : "+args[6]);
			
			if(args[6].equals(EXT_DEFAULT) || args[6].equals(EXT_EMPTY))
				this.EXT_BASE = args[6];
		}
	}
	
	private boolean checkArgsAnalyzeTest(String args[], int analyzerOption) {
		if(args != null) {
			TMMGAPIUtil.logging("TMMGAPIRunner.checkArgsAnalyzeTest() args len : "+args.length);

			// The count must match exactly: three arguments for MA, four for TM. Any other count
			// logs the expected layout and fails.
			if(CommonUtil.checkOption(ANALYZE_TEST.ANALYZER.MA, analyzerOption) && (args.length == 3)) {
				TMMGAPIUtil.logging("### Analyzer : Morph Analyze ###");
				TMMGAPIUtil.logging("server ip(args[0]) : "+args[0]);
				TMMGAPIUtil.logging("morph analyze port(args[1]) : "+args[1]);
				TMMGAPIUtil.logging("input text(args[2]) : "+args[2]);
			}else if(CommonUtil.checkOption(ANALYZE_TEST.ANALYZER.TM, analyzerOption) && (args.length == 4)) {
				TMMGAPIUtil.logging("### Analyzer : Text Mining ###");
				TMMGAPIUtil.logging("server ip(args[0]) : "+args[0]);
				TMMGAPIUtil.logging("morph analyze port(args[1]) : "+args[1]);
				TMMGAPIUtil.logging("text mining port(args[2]) : "+args[2]);
				TMMGAPIUtil.logging("input text(args[3]) : "+args[3]);
			}else {
				TMMGAPIUtil.logging("### Args Wrong!!! ###");
				TMMGAPIUtil.logging("Morph Analyze : analyzer option(== 1) : String[3] args = [server ip, morph analyze port, input text]");
				TMMGAPIUtil.logging("Text Mining : analyzer option(== 2) : String[4] args = [server ip, morph analyze port, text mining port, input text]");
				for(int i=0;i<args.length;i++)
					TMMGAPIUtil.logging("args["+i+"] : "+args[i]);
				TMMGAPIUtil.logging("\n");
				TMMGAPIUtil.logging("\n");
				return false;
			}
			TMMGAPIUtil.logging("\n");
			return true;
		}else {
			TMMGAPIUtil.logging("TMMGAPIRunner.checkArgsAnalyzeTest() args is null");
		}
		TMMGAPIUtil.logging("\n");
		return false;
	}
	
	/**
	 * Returns the first failing code from setDicApply, setDBConnector or the pipeline. The
	 * dictionary IDs are checked before any connection is made.
	 */
	public int apiDicApply(String args[]) {
		if(!checkArgsDicApply(args)) {
			return RETURN_CODE.FAIL_ARGS;
		}
		
		String homeDir = args[0];
		String dicIDs = args[1];	// 11:명사, 12:복합명사, 13:EOJ, 14:동반어, 15:불용어 ex) "11,13,15"
		
		String url = args[2];
		String id = args[3];
		String pw = args[4];
		
		TMMGAPIRequest request = new TMMGAPIRequest();
		int returnCode = request.setDicApply(homeDir, dicIDs);
		if(returnCode != RETURN_CODE.SUCCESS)
			return returnCode;

		// DB connection 설정
		returnCode = request.setDBConnector(url, id, pw);
		if(returnCode != RETURN_CODE.SUCCESS)
			return returnCode;
		
		
		// 실제 사전 적용 실행
		return startDicApply(request);
	}

	/**
	 * Each step runs only after the previous one returned SUCCESS. A failure therefore leaves
	 * later steps undone, the rows not set to COMPLETE and no end time written. The start-time
	 * update comes first and must succeed before any file work.
	 */
	private int startDicApply(TMMGAPIRequest request) {
		// 실제 사전 적용 실행

		// 사전 적용 시작 시간 : start
		int returnCode = request.executeUpdateDicApplyTime(CommonUtil.getTimeCurStr(), null, null, NULL_INT);
		if(returnCode != RETURN_CODE.SUCCESS)
			return returnCode;
		
		// Backup
		TMMGAPIDownloader downloader = new TMMGAPIDownloader();
		returnCode = downloader.dicBackup(request);
		if(returnCode != RETURN_CODE.SUCCESS)
			return returnCode;
		
		TMMGAPIUtil.threadSleep(SLEEP_TIME);
		
		// Download
		returnCode = downloader.dicDownload(request, this.EXT_BASE);
		if(returnCode != RETURN_CODE.SUCCESS)
			return returnCode;
		
		TMMGAPIUtil.threadSleep(SLEEP_TIME);
		
		// Compile
		TMMGAPICommander commander = new TMMGAPICommander();
		returnCode = commander.dicCompile(request);
		if(returnCode != RETURN_CODE.SUCCESS)
			return returnCode;
		
		TMMGAPIUtil.threadSleep(SLEEP_TIME);
		
		// Reload
		returnCode = commander.dicReload(request);
		if(returnCode != RETURN_CODE.SUCCESS)
			return returnCode;
		
		// 사전 적용 결과 : state update
		returnCode = request.executeUpdateDicApply(null, DIC_APPLY.STATE.COMPLETE, EMPTY_STR, NULL_INT);
		if(returnCode != RETURN_CODE.SUCCESS)
			return returnCode;
		
		// 사전 적용 완료 시간 : end
		request.executeUpdateDicApplyTime(null, CommonUtil.getTimeCurStr(), null, NULL_INT);

		// The end-time update's return code is not checked, so SUCCESS is returned even if that
		// update fails.
		return RETURN_CODE.SUCCESS;
	}
	
	
	/**
	 * The request is stored only when analyzeTest returns SUCCESS. After any failure the getters
	 * return empty output, including a failure that happens before the tester runs.
	 */
	public int apiAnalyzeTest(String args[], int analyzerOption) {
		if(!checkArgsAnalyzeTest(args, analyzerOption)) {
			return RETURN_CODE.FAIL_ARGS;
		}
		
		TMMGAPIRequest request = new TMMGAPIRequest();
		// 입력 데이터 설정
		if(CommonUtil.checkOption(ANALYZE_TEST.ANALYZER.MA, analyzerOption)) {	// Morph
			int returnCode = request.setAnalyzeTestMA(args[0], args[1], args[2]);
			if(returnCode != RETURN_CODE.SUCCESS)
				return returnCode;
		}else if(CommonUtil.checkOption(ANALYZE_TEST.ANALYZER.TM, analyzerOption)) {	// Morph-TM-KL,KK
			int returnCode = request.setAnalyzeTestTM(args[0], args[1], args[2], args[3]);
			if(returnCode != RETURN_CODE.SUCCESS)
				return returnCode;
		}
		
		// 테스트 실행
		TMMGAPIAnalyzeTester analyzeTester = new TMMGAPIAnalyzeTester();
		int returnCode = analyzeTester.analyzeTest(request);
		if(returnCode == RETURN_CODE.SUCCESS)
			this.request = request;
		else
			this.request = null;
		
		return returnCode;
	}

	public String getAnalyzeTestResultMA(){
		if(request != null)
			return request.analyzeTestPair.resultMA;
		else
			return "";
	}
	
	public String getAnalyzeTestResultMA_Eoj49(){
		if(request != null)
			return request.analyzeTestPair.toStringEoj49();
		else
			return "";
	}
	
	/**
	 * With no stored request this returns two empty strings, so main can always read index 0 and
	 * 1.
	 */
	public String[] getAnalyzeTestResultMA_Colloc(){
		if(request != null)
			return request.analyzeTestPair.toStringColloc();
		else {
			String strArr[] = new String[2];
			strArr[0] = "";
			strArr[1] = "";
			return strArr;
		}
	}

	public String getAnalyzeTestResultTM_KL(){
		if(request != null)
			return request.analyzeTestPair.resultTM_KL;
		else
			return "";
	}
	
	public String getAnalyzeTestResultTM_KK(){
		if(request != null)
			return request.analyzeTestPair.resultTM_KK;
		else
			return "";
	}

	/**
	 * Any code not listed, SUCCESS included, gives the normal-completion message.
	 */
	public static String returnCodeToMSG(int returnCode) {
		if(returnCode == RETURN_CODE.FAIL_ARGS)
			return "[Request 파라미터]의 개수가 잘못되었습니다.";
		else if(returnCode == RETURN_CODE.FAIL_REQ_DB_CONNECT)
			return "[Request 파라미터]의 DB 연결 정보가 잘못되었습니다.";
		else if(returnCode == RETURN_CODE.FAIL_REQ_DB_SQL)
			return "[Request 파라미터]의 DB에서 실행한 SQL Query가 잘못되었습니다.";
		else if(returnCode == RETURN_CODE.FAIL_REQ_DIC_APPLY)
			return "[Request 파라미터]의 사전 ID가 잘못되었습니다.";
		else if(returnCode == RETURN_CODE.FAIL_FILE_IO)
			return "파일 입출력 오류가 발생했습니다.";
		else if(returnCode == RETURN_CODE.FAIL_COMMAND)
			return "서버에서 실행한 명령어에서 오류가 발생했습니다.";
		else if(returnCode == RETURN_CODE.FAIL_DS_NLP)
			return "예시텍 NLP 모듈 오류가 발생했습니다.";
		else
			return "정상적으로 종료되었습니다.";
	}
}
