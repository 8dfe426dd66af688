/*
 * Turns dictionary-apply and analyze-test requests into request state and dictionary status rows
 * in the database. setDicApply first fills a TreeMap that maps each requested dictionary ID to its
 * text file path, binary file path, table and columns. setDBConnector must then open the
 * connection before either update method runs. Both update methods build their WHERE clause from
 * that map's keys, or from one given ID. The analyze-test setters only validate their arguments
 * and store them in analyzeTestPair.
 */
package ds.aisolution.tm.management.api;

import db.sql.DBConnector;
import db.sql.DBConst;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import nlp.falcon.StringUtil;

public class TMMGAPIRequest implements TMMGAPIConst {
	public TMMGAPIProperties properties;
	/**
	 * Keyed by dictionary ID in a TreeMap, so a repeated ID keeps one entry and iteration runs in
	 * ascending ID order. For input "13,11,13" the keys are 11 and 13.
	 */
	public Map<Integer, TMMGAPIDicApplyPair> dicApplyPairMap;
	public DBConnector dbConnector;
	
	/**
	 * Created in the constructor, so the analyze-test setters can write into it without a null
	 * check.
	 */
	public TMMGAPIAnalyzeTestPair analyzeTestPair;
	
	
	public TMMGAPIRequest() {
		analyzeTestPair = new TMMGAPIAnalyzeTestPair();
	}
	
	// 사전 적용
	public int setDicApply(String homeDir, String dicIDs) {
		properties = new TMMGAPIProperties(homeDir);
		dicApplyPairMap = new TreeMap<Integer, TMMGAPIDicApplyPair>();
		
		// Tokens are not trimmed, so " 13" must itself pass StringUtil.isNum or the whole request
		// fails.
		String dicIDStrs[] = dicIDs.split(",");
		for(int i=0;i<dicIDStrs.length;i++) {
			if(!StringUtil.isNum(dicIDStrs[i]))
				return RETURN_CODE.FAIL_REQ_DIC_APPLY;
			
			int dicID = Integer.parseInt(dicIDStrs[i]);
			TMMGAPIDicApplyPair dicApplyPair = new TMMGAPIDicApplyPair();
			dicApplyPair.id = dicID;

			if(dicApplyPair.id == DIC_APPLY.ID.NM) {	// 명사사전
				dicApplyPair.fileNameTxt = properties.dicTxt.nm;
				dicApplyPair.fileNameBin = properties.dicBin.nm;
				dicApplyPair.tableName = "TB_DIC_MORPH_NM";
				
				dicApplyPair.fieldNames.add("WORD");
				dicApplyPair.fieldNames.add("TAG");
				dicApplyPair.fieldNames.add("ADD_INFO1");
				dicApplyPair.fieldNames.add("ADD_INFO2");
			}else if(dicApplyPair.id == DIC_APPLY.ID.COMP) {	// 복합명사사전
				dicApplyPair.fileNameTxt = properties.dicTxt.comp;
				dicApplyPair.fileNameBin = properties.dicBin.comp;
				dicApplyPair.tableName = "TB_DIC_MORPH_COMP";
				
				dicApplyPair.fieldNames.add("WORD");
			}else if(dicApplyPair.id == DIC_APPLY.ID.EOJ49) {	// EOJ사전
				dicApplyPair.fileNameTxt = properties.dicTxt.eoj49;
				dicApplyPair.fileNameBin = properties.dicBin.eoj49;
				dicApplyPair.tableName = "TB_DIC_MORPH_EOJ49";
				
				dicApplyPair.fieldNames.add("EOJEOL");
				dicApplyPair.fieldNames.add("RESULT");
				dicApplyPair.fieldNames.add("FREQ");
			}else if(dicApplyPair.id == DIC_APPLY.ID.COLLOC) {	// 동반어사전
				dicApplyPair.fileNameTxt = properties.dicTxt.colloc;
				dicApplyPair.fileNameBin = properties.dicBin.colloc;
				dicApplyPair.tableName = "TB_DIC_MORPH_COLLOC";
				
				dicApplyPair.fieldNames.add("INPUT");
				dicApplyPair.fieldNames.add("IS_COMBINE");
				dicApplyPair.fieldNames.add("RESULT");
				dicApplyPair.fieldNames.add("NER_TAG");
			}else if(dicApplyPair.id == DIC_APPLY.ID.STOPWORD) {	// 불용어사전
				dicApplyPair.fileNameTxt = properties.dicTxt.stopword;
				dicApplyPair.fileNameBin = properties.dicBin.stopword;
				dicApplyPair.tableName = "TB_DIC_MORPH_STOPWORD";
				
				dicApplyPair.fieldNames.add("WORD");
			}else {
				// An unknown ID returns at once; entries for IDs earlier in the list stay in the
				// map.
				return RETURN_CODE.FAIL_REQ_DIC_APPLY;
			}
			dicApplyPairMap.put(dicApplyPair.id, dicApplyPair);
		}
		return RETURN_CODE.SUCCESS;
	}

	// MA 단독 테스트
	public int setAnalyzeTestMA(String ip, String portMA, String input) {
		if(!TMMGAPIUtil.checkIP(ip) || !StringUtil.isNum(portMA))
			return RETURN_CODE.FAIL_ARGS;
		
		// Validation happens before any field is written, so a failed call leaves analyzeTestPair
		// unchanged. The bit is OR-ed in, so calling both setters leaves both MA and TM set.
		this.analyzeTestPair.analyzerOption |= ANALYZE_TEST.ANALYZER.MA;
		this.analyzeTestPair.ip = ip;
		this.analyzeTestPair.portMA = Integer.parseInt(portMA);
		this.analyzeTestPair.input = input;
		
		return RETURN_CODE.SUCCESS;
	}

	// TM 단독 테스트, MA,TM 테스트
	public int setAnalyzeTestTM(String ip, String portMA, String portTM, String input) {
		if(!TMMGAPIUtil.checkIP(ip) || !StringUtil.isNum(portMA) || !StringUtil.isNum(portTM))
			return RETURN_CODE.FAIL_ARGS;
		
		this.analyzeTestPair.analyzerOption |= ANALYZE_TEST.ANALYZER.TM;
		this.analyzeTestPair.ip = ip;
		this.analyzeTestPair.portMA = Integer.parseInt(portMA);
		// TM mode stores both ports, because the TM test also sends the text to the morph
		// analyzer.
		this.analyzeTestPair.portTM = Integer.parseInt(portTM);
		this.analyzeTestPair.input = input;
		
		return RETURN_CODE.SUCCESS;
	}


	public int setDBConnector(String url, String id, String pw) {			
		// DB connection 설정
		this.dbConnector = new DBConnector(url, id, pw, DBConst.DB_TYPE_MYSQl);
		// The connector is kept even when the check fails; callers must stop on
		// FAIL_REQ_DB_CONNECT.
		if(!this.dbConnector.checkConnection())
			return RETURN_CODE.FAIL_REQ_DB_CONNECT;
		return RETURN_CODE.SUCCESS;
	}

	/**
	 * Writes only the columns whose arguments are set: null state or stateError, and applyCnt
	 * equal to NULL_INT, are skipped. A null dicApplyPair targets every ID in dicApplyPairMap.
	 * Example: state S, stateError E, applyCnt NULL_INT, map {11,13} gives "UPDATE <table> SET
	 * STATE = ?, STATE_ERROR = ? WHERE ID = 11 OR ID = 13" with params [S, E].
	 */
	public int executeUpdateDicApply(TMMGAPIDicApplyPair dicApplyPair, String state, String stateError, int applyCnt) {		
		if(!this.dbConnector.checkConnection())
			return RETURN_CODE.FAIL_REQ_DB_CONNECT;
		
		StringBuffer sb = new StringBuffer();
		sb.append("UPDATE ").append(DIC_APPLY.TABLE_NAME).append(" SET ");

		// Tracks whether a SET item was already written, so ", " goes only between items.
		boolean setFlag = false;
		List<String> params = new ArrayList<String>();
		
		if(state != null) {
			sb.append("STATE = ?");
			params.add(state);
			setFlag = true;
		}
		
		if(stateError != null) {
			if(setFlag)
				sb.append(", ");
			sb.append("STATE_ERROR = ?");
			params.add(stateError);
			setFlag = true;
		}
		
		if(applyCnt != NULL_INT) {
			if(setFlag)
				sb.append(", ");
			// The count is written into the SQL text, not bound, so params holds only the string
			// values in column order.
			sb.append("APPLY_CNT = ").append(applyCnt);
			setFlag = true;
		}
		
		sb.append(" WHERE ");
		if(dicApplyPair == null) {	// 사전 전체 적용
			 Iterator<Integer> it = dicApplyPairMap.keySet().iterator();
			 while(it.hasNext()) {
				 int dicID = it.next();
				 sb.append("ID = ").append(dicID);
				 if(it.hasNext())
					 sb.append(" OR ");
			 }
		}else {
			sb.append("ID = ").append(dicApplyPair.id);
		}
		// freeExecute runs on both the failure path and the success path.
		if(this.dbConnector.executeUpdate(sb.toString().trim(), params.toArray()) == false){
			this.dbConnector.freeExecute();
			TMMGAPIUtil.logging("TMMGAPIRequest.executeUpdateDicApply() error sql : "+sb.toString().trim());
			return RETURN_CODE.FAIL_REQ_DB_SQL;
		}
		
		this.dbConnector.freeExecute();
		return RETURN_CODE.SUCCESS;
	}

	/**
	 * A start time also clears the end and run times to empty strings. Otherwise only one column
	 * is written, and the end time wins over the run time. Start and end updates touch every
	 * mapped ID; the parameter dicID is reused as the loop variable. Only a run-time update uses
	 * the dicID passed in, and only when it is not NULL_INT. Example: start T, map {11,13} gives
	 * "SET APPLY_START_TIME = 'T', APPLY_END_TIME = '', APPLY_RUN_TIME = '' WHERE ID = 11 OR ID =
	 * 13".
	 */
	public int executeUpdateDicApplyTime(String startTimeStr, String endTimeStr, String runTimeStr, int dicID) {		
		if(!this.dbConnector.checkConnection())
			return RETURN_CODE.FAIL_REQ_DB_CONNECT;
		
		StringBuffer sb = new StringBuffer();
		sb.append("UPDATE ").append(DIC_APPLY.TABLE_NAME).append(" SET ");

		if(startTimeStr != null) {
			sb.append("APPLY_START_TIME = '").append(startTimeStr).append("', ");
			sb.append("APPLY_END_TIME = '").append("").append("', ");
			sb.append("APPLY_RUN_TIME = '").append("").append("'");
		}else {
			if(endTimeStr != null) {
				sb.append("APPLY_END_TIME = '").append(endTimeStr).append("'");
			}else if(runTimeStr != null){
				sb.append("APPLY_RUN_TIME = '").append(runTimeStr).append("'");
			}
		}
		
		sb.append(" WHERE ");
		
		if(startTimeStr != null || endTimeStr != null) {
			// 사전 적용 시작 or 완료 시간
			Iterator<Integer> it = dicApplyPairMap.keySet().iterator();
			while(it.hasNext()) {
				dicID = it.next();
				sb.append("ID = ").append(dicID);
				if(it.hasNext())
					sb.append(" OR ");
			}
		}else if(runTimeStr != null && dicID != NULL_INT) {	// 사전 적용 실행 시간
			sb.append("ID = ").append(dicID);
		}
		
		// The time strings are written as quoted text in the SQL, so this call passes no bind
		// parameters.
		if(this.dbConnector.executeUpdate(sb.toString().trim()) == false){
			this.dbConnector.freeExecute();
			TMMGAPIUtil.logging("TMMGAPIRequest.executeUpdateDicApplyTime() error sql : "+sb.toString().trim());
			return RETURN_CODE.FAIL_REQ_DB_SQL;
		}
		
		this.dbConnector.freeExecute();
		return RETURN_CODE.SUCCESS;
	}
}
