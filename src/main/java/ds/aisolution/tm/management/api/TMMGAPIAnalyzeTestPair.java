/*
 * Holds one analysis test's settings and raw results. The two render methods reparse resultMA into
 * the shared maPair on every call, then render it.
 */
package ds.aisolution.tm.management.api;

public class TMMGAPIAnalyzeTestPair implements TMMGAPIConst{
	public int analyzerOption=ANALYZE_TEST.ANALYZER.OFF;
	public String ip;
	public int portMA=-1;
	public int portTM=-1;
	public String input;
	public String resultMA;
	public String resultTM_KL;
	public String resultTM_KK;
	public TMMGAPIAnalyzeTestMAPair maPair= new TMMGAPIAnalyzeTestMAPair();
	
	public String toStringEoj49(){
		maPair.set(resultMA);		
		return maPair.toStringEoj49();
	}
	
	public String[] toStringColloc(){
		maPair.set(resultMA);		
		return maPair.toStringColloc();
	}
}
