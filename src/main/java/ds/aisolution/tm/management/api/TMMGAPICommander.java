/*
 * Applies dictionary changes on the server by generating and running shell scripts: dicCompile
 * rebuilds dictionaries with make, and dicReload restarts the MA and TM servers. Both follow the
 * same sequence: record the new state in the dictionary-apply table with no pair given, start a
 * timer, write a script into the working directory, run it, and on success store the single
 * elapsed time on every dictionary pair in the request. A failure at the write or run step records
 * an error message in the table and returns that step's code without recording any time.
 */
package ds.aisolution.tm.management.api;

import java.util.ArrayList;
import java.util.List;

import nlp.falcon.CommonMeasure;

import org.apache.commons.exec.CommandLine;
import org.apache.commons.exec.DefaultExecutor;

public class TMMGAPICommander implements TMMGAPIConst {

    public int dicCompile(TMMGAPIRequest request) {
        int returnCode;
        // db dic apply
        returnCode = request.executeUpdateDicApply(null, DIC_APPLY.STATE.COMPILE, EMPTY_STR, NULL_INT);
        if (returnCode != RETURN_CODE.SUCCESS) return returnCode;
        CommonMeasure commonMeasure = new CommonMeasure();
        commonMeasure.setTimeCur(false); // start
        // make
        String fileName = "./dic_compile.sh";
        List<String> cmdList = new ArrayList<String>();
        // The script changes into the resource bin directory before calling make, so both make
        // targets run there whatever this process's working directory is.
        cmdList.add("#!/bin/sh");
        String resBinDir = request.properties.resCommonBinDir;
        cmdList.add("cd " + resBinDir);
        cmdList.add("echo \"### Current Path :\" $PWD");
        cmdList.add("make all");
        cmdList.add("make install");
        // write
        returnCode = TMMGAPIUtil.writeListStrToFile(fileName, "UTF-8", false, cmdList);
        if (returnCode != RETURN_CODE.SUCCESS) {
            // db dic apply
            request.executeUpdateDicApply(null, null, "compile shell script - file write error", NULL_INT);
            return returnCode;
        }
        // cmd
        String[] command = new String[2];
        command[0] = "sh";
        command[1] = fileName;
        // Commons Exec waits for the script to end and throws on a non-zero exit status, which
        // shellCmdByCommonsExec turns into FAIL_COMMAND, so a failing make stops the apply here.
        returnCode = shellCmdByCommonsExec(command);
        if (returnCode != RETURN_CODE.SUCCESS) {
            // db dic apply
            request.executeUpdateDicApply(null, null, "compile shell script - command run error", NULL_INT);
            return returnCode;
        }
        commonMeasure.setTimeCur(true); // end
        long runTime = commonMeasure.getTimeElapsed();
        // Every pair gets the same elapsed value because the compile runs once for the whole
        // request, not per dictionary; return codes of the time updates are ignored.
        for (int dicID : request.dicApplyPairMap.keySet()) {
            TMMGAPIDicApplyPair dicApplyPair = request.dicApplyPairMap.get(dicID);
            // dicApplyPair
            dicApplyPair.updateRunTime(DIC_APPLY.STATE.COMPILE, runTime);
            // db dic apply
            request.executeUpdateDicApplyTime(null, null, dicApplyPair.runTimeStr, dicApplyPair.id);
        }
        return RETURN_CODE.SUCCESS;
    }

    public int dicReload(TMMGAPIRequest request) {
        int returnCode;
        // db dic apply
        returnCode = request.executeUpdateDicApply(null, DIC_APPLY.STATE.RELOAD, EMPTY_STR, NULL_INT);
        if (returnCode != RETURN_CODE.SUCCESS) return returnCode;
        CommonMeasure commonMeasure = new CommonMeasure();
        commonMeasure.setTimeCur(false); // start
        // make
        String fileName = "./dic_reload.sh";
        List<String> cmdList = new ArrayList<String>();
        cmdList.add("#!/bin/sh");
        String serverBinDir = request.properties.serverBinDir;
        cmdList.add("cd " + serverBinDir);
        cmdList.add("echo \"### Current Path :\" $PWD");
        // The servers are stopped, then restarted in the background with nohup, giving MA 25
        // seconds before TM is started and TM 15 seconds before the script exits.
        cmdList.add("./kill_ma.sh ../conf/ma.cfg.trendmap2");
        cmdList.add("./kill_tm.sh ../conf/tmtm.cfg.trendmap2");
        cmdList.add("nohup ./run_ma.sh ../conf/ma.cfg.trendmap2 &");
        cmdList.add("sleep 25");
        cmdList.add("nohup ./run_tm.sh ../conf/tmtm.cfg.trendmap2 &");
        cmdList.add("sleep 15");
        // write
        returnCode = TMMGAPIUtil.writeListStrToFile(fileName, "UTF-8", false, cmdList);
        if (returnCode != RETURN_CODE.SUCCESS) {
            // db dic apply
            request.executeUpdateDicApply(null, null, "reload shell script - file write error", NULL_INT);
            return returnCode;
        }
        // cmd
        String[] command = new String[2];
        command[0] = "sh";
        command[1] = fileName;
        // The process is started but not awaited, and its exit status is never read; the fixed
        // 60000 ms sleep (1000 * 60) is what spans the restart, so the recorded reload time
        // includes that wait.
        returnCode = shellCmdByProcessBuilderRedirect(command, 1000 * 60);
        if (returnCode != RETURN_CODE.SUCCESS) {
            // db dic apply
            request.executeUpdateDicApply(null, null, "reload shell script - command run error", NULL_INT);
            return returnCode;
        }
        commonMeasure.setTimeCur(true); // end
        long runTime = commonMeasure.getTimeElapsed();
        for (int dicID : request.dicApplyPairMap.keySet()) {
            TMMGAPIDicApplyPair dicApplyPair = request.dicApplyPairMap.get(dicID);
            // dicApplyPair
            dicApplyPair.updateRunTime(DIC_APPLY.STATE.RELOAD, runTime);
            // db dic apply
            request.executeUpdateDicApplyTime(null, null, dicApplyPair.runTimeStr, dicApplyPair.id);
        }
        return RETURN_CODE.SUCCESS;
    }

    /* private method ******************************************************************************************************/

    private int shellCmdByCommonsExec(String[] command) {
        // Runs the command through Apache Commons Exec and blocks until it ends; the joined string
        // is used only in the log lines.
        String commandStr = append(command);
        TMMGAPIUtil.logging("TMMGAPICommander.shellCmdByCommonsExec() command : [" + commandStr + "] start");
        try {
            DefaultExecutor executor = new DefaultExecutor();
            // The first element is parsed as the executable, and each later element is added as a
            // separate argument.
            CommandLine cmdLine = CommandLine.parse(command[0]);
            for (int i = 1; i < command.length; i++) {
                cmdLine.addArgument(command[i]);
            }
            executor.execute(cmdLine);
        } catch (Exception e) {
            e.printStackTrace();
            return RETURN_CODE.FAIL_COMMAND;
        }
        TMMGAPIUtil.logging("TMMGAPICommander.shellCmdByCommonsExec() command : [" + commandStr + "] end\n");
        return RETURN_CODE.SUCCESS;
    }

    private int shellCmdByProcessBuilderRedirect(String[] command, long sleepTime) {
        String commandStr = append(command);
        TMMGAPIUtil.logging("TMMGAPICommander.shellCmdByProcessBuilderRedirect() command : [" + commandStr + "] start");
        try {
            ProcessBuilder builder = new ProcessBuilder(command);
            // The child's standard output and error go straight to this JVM's own standard output
            // and error.
            builder.redirectOutput(ProcessBuilder.Redirect.INHERIT);
            builder.redirectError(ProcessBuilder.Redirect.INHERIT);
            builder.start();
        } catch (Exception e) {
            e.printStackTrace();
            return RETURN_CODE.FAIL_COMMAND;
        }
        // Only a start failure is reported; after a successful start, a positive sleepTime is
        // waited out and SUCCESS is returned whatever the child does.
        if (sleepTime > 0) TMMGAPIUtil.threadSleep(sleepTime);
        TMMGAPIUtil.logging("TMMGAPICommander.shellCmdByProcessBuilderRedirect() command : [" + commandStr + "] end\n");
        return RETURN_CODE.SUCCESS;
    }

    /**
     * Joins the elements with single spaces and no trailing space, e.g. {"sh", "./dic_reload.sh"}
     * gives "sh ./dic_reload.sh".
     */
    private String append(String[] input) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < input.length; i++) {
            sb.append(input[i]);
            if (i < input.length - 1) sb.append(' ');
        }
        return sb.toString();
    }
}
