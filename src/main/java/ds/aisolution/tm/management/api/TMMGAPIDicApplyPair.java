/*
 * Holds one dictionary's apply settings and timing: source file names, encoding, the table and
 * columns to download, the task bits to run, and a run-time history per task. setTimeCur starts
 * the timer and updateRunTime(state) stops it and appends the elapsed time, so the two must be
 * called in that order for each task. Callers that time the work themselves pass the value to the
 * two-argument overload instead.
 */
package ds.aisolution.tm.management.api;

import java.util.ArrayList;
import java.util.List;

import nlp.falcon.CommonMeasure;

public class TMMGAPIDicApplyPair implements TMMGAPIConst {

    public int id;
    public int taskOption = DIC_APPLY.TASK.ALL;
    public String fileNameTxt;
    public String fileNameBin;
    public String encoding = "MS949";
    public String tableName;
    public List<String> fieldNames = new ArrayList<String>();
    public CommonMeasure commonMeasure = new CommonMeasure();
    public List<Long> runTimes = new ArrayList<Long>(); // backup - download - compile - reload
    public StringBuffer runTimeSB = new StringBuffer(); // "[b] 100ms, [d] 200ms, [c] 10000ms, [r] 34567ms"
    public String runTimeStr; // runTimeSB.toString()

    public void setTimeCur() {
        commonMeasure.setTimeCur(false);
    }

    public void updateRunTime(String state) {
        commonMeasure.setTimeCur(true);
        long runTime = commonMeasure.getTimeElapsed();
        updateRunTime(state, runTime);
    }

    public void updateRunTime(String state, long runTime) {
        // A BACKUP entry starts a new history, so backup then download at 100 ms and 200 ms yields
        // "[b] 100ms, [d] 200ms".
        if (state.equals(DIC_APPLY.STATE.BACKUP)) {
            runTimes.clear();
            runTimeSB = new StringBuffer();
        }
        runTimes.add(runTime);
        if (runTimeSB.length() != 0) runTimeSB.append(", ");
        runTimeSB.append("[").append(state.charAt(0)).append("] ").append(runTime).append("ms");
        runTimeStr = runTimeSB.toString().trim();
    }
}
