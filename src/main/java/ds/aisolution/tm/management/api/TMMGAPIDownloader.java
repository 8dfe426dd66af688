/*
 * Prepares dictionary source files before compilation: dicBackup copies each selected dictionary's
 * text and binary files into a new timestamped backup directory, and dicDownload rebuilds each
 * selected text file from its base copy plus rows read from the database. Both walk the request's
 * dictionary pairs, skip pairs whose taskOption lacks their task bit, mark the state in the
 * dictionary-apply table, time the work on the pair, and store the run time. A failing pair
 * records an error message in the table and ends the loop with its code, so later pairs are not
 * processed. dicDownloadMakeStr turns each database row into one dictionary line, and
 * dicDownloadExc post-processes stopword files.
 */
package ds.aisolution.tm.management.api;

import java.io.BufferedWriter;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import nlp.falcon.CommonUtil;
import nlp.falcon.FileUtil;
import nlp.falcon.StringUtil;

public class TMMGAPIDownloader implements TMMGAPIConst {

    public int dicBackup(TMMGAPIRequest request) {
        int returnCode;
        // The directory is named from CommonUtil.getTimeCurStr(), and the placeholder file name
        // appended below makes backupDir itself the parent handed to makeParent.
        String backupDir = request.properties.resBackupDir + "/" + CommonUtil.getTimeCurStr() + "/";
        TMMGAPIUtil.makeParent(backupDir + "#%#");
        for (int dicID : request.dicApplyPairMap.keySet()) {
            TMMGAPIDicApplyPair dicApplyPair = request.dicApplyPairMap.get(dicID);
            if (CommonUtil.checkOption(dicApplyPair.taskOption, DIC_APPLY.TASK.BACKUP)) {
                // db dic apply
                returnCode = request.executeUpdateDicApply(dicApplyPair, DIC_APPLY.STATE.BACKUP, EMPTY_STR, NULL_INT);
                if (returnCode != RETURN_CODE.SUCCESS) return returnCode;
                // dicApplyPair time cur
                dicApplyPair.setTimeCur();
                // backup file
                String fileNameTxt = dicApplyPair.fileNameTxt;
                String fileNameBin = dicApplyPair.fileNameBin;
                String encoding = dicApplyPair.encoding;
                String outFileName = backupDir + FileUtil.getRealName(fileNameTxt);
                // Each file is copied into backupDir under its real name, and the binary file goes
                // through the same encoded copy call as the text file.
                returnCode = TMMGAPIUtil.copyFile(fileNameTxt, encoding, outFileName, encoding);
                if (returnCode != RETURN_CODE.SUCCESS) {
                    // db dic apply
                    request.executeUpdateDicApply(dicApplyPair, null, "txt file copy error", NULL_INT);
                    return returnCode;
                }
                outFileName = backupDir + FileUtil.getRealName(fileNameBin);
                returnCode = TMMGAPIUtil.copyFile(fileNameBin, encoding, outFileName, encoding);
                if (returnCode != RETURN_CODE.SUCCESS) {
                    // db dic apply
                    request.executeUpdateDicApply(dicApplyPair, null, "bin file copy error", NULL_INT);
                    return returnCode;
                }
                // dicApplyPair
                dicApplyPair.updateRunTime(DIC_APPLY.STATE.BACKUP);
                // db dic apply
                request.executeUpdateDicApplyTime(null, null, dicApplyPair.runTimeStr, dicApplyPair.id);
            }
        }
        return RETURN_CODE.SUCCESS;
    }

    public int dicDownload(TMMGAPIRequest request, String baseExt) {
        for (int dicID : request.dicApplyPairMap.keySet()) {
            TMMGAPIDicApplyPair dicApplyPair = request.dicApplyPairMap.get(dicID);
            if (CommonUtil.checkOption(dicApplyPair.taskOption, DIC_APPLY.TASK.DOWNLOAD)) {
                // db dic apply
                int returnCode = request.executeUpdateDicApply(dicApplyPair, DIC_APPLY.STATE.DOWNLOAD, EMPTY_STR, NULL_INT);
                if (returnCode != RETURN_CODE.SUCCESS) return returnCode;
                TMMGAPIUtil.logging("TMMGAPIDownloader.dicDownload() " + dicApplyPair.tableName + " download start");
                // dicApplyPair time cur
                dicApplyPair.setTimeCur();
                // restore base file before appending
                FileUtil.copyFile(dicApplyPair.fileNameTxt + baseExt, dicApplyPair.encoding, dicApplyPair.fileNameTxt, dicApplyPair.encoding);
                // select sql
                StringBuffer sb = new StringBuffer();
                // Lists fieldNames in order, e.g. fields [a, b] and table T give "select a, b from
                // T"; this column order drives the positional reads in dicDownloadMakeStr.
                sb.append("select ");
                List<String> fields = dicApplyPair.fieldNames;
                for (int i = 0; i < fields.size(); i++) {
                    sb.append(fields.get(i));
                    if (i < fields.size() - 1) sb.append(", ");
                }
                sb.append(" from " + dicApplyPair.tableName);
                ResultSet rs = request.dbConnector.executeQuery(sb.toString().trim());
                // check rs && write
                if (rs == null) {
                    // db dic apply
                    request.dbConnector.freeExecute();
                    TMMGAPIUtil.logging("TMMGAPIDownloader.dicDownload() error sql : " + sb.toString().trim());
                    request.executeUpdateDicApply(dicApplyPair, null, "download select sql error", NULL_INT);
                    return RETURN_CODE.FAIL_REQ_DB_SQL;
                }
                BufferedWriter bw = null;
                try {
                    // The writer opens the text file for appending and writes a newline first, so
                    // the downloaded rows start on a new line after the base content.
                    bw = TMMGAPIUtil.getBufferedWriter(dicApplyPair.fileNameTxt, dicApplyPair.encoding, true);
                    bw.newLine();
                    int cnt = 0;
                    while (rs.next()) {
                        // Each row becomes one line, including rows for which formatting returned
                        // the empty string, and each row counts toward cnt.
                        bw.write(dicDownloadMakeStr(dicID, rs, fields));
                        bw.newLine();
                        cnt++;
                    }
                    bw.close();
                    rs.close();
                    // db dic apply
                    request.dbConnector.freeExecute();
                    // The row count is passed in the count argument, so the table records how many
                    // lines were downloaded.
                    request.executeUpdateDicApply(dicApplyPair, null, null, cnt);
                    // dicApplyPair
                    dicApplyPair.updateRunTime(DIC_APPLY.STATE.DOWNLOAD);
                    // db dic apply
                    request.executeUpdateDicApplyTime(null, null, dicApplyPair.runTimeStr, dicApplyPair.id);
                    TMMGAPIUtil.logging("TMMGAPIDownloader.dicDownload() " + dicApplyPair.tableName + " --> " + cnt + " download complete\n");
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        if (bw != null) bw.close();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    // db dic apply
                    request.dbConnector.freeExecute();
                    request.executeUpdateDicApply(dicApplyPair, null, "download to file error", NULL_INT);
                    return RETURN_CODE.FAIL_FILE_IO;
                }
                // exc
                dicDownloadExc(dicApplyPair, request.properties.getResDir());
            }
        }
        return RETURN_CODE.SUCCESS;
    }

    /* private method ******************************************************************************************************/

    private void dicDownloadExc(TMMGAPIDicApplyPair dicApplyPair, String resDir) {
        String fileName = dicApplyPair.fileNameTxt;
        String encoding = dicApplyPair.encoding;
        // Only files whose name ends in stopword.dict are post-processed: duplicates are removed
        // in place, then the file is copied to TrM/trm_kstopwae.txt under resDir in the same
        // encoding.
        if(fileName.endsWith("stopword.dict")) {
            FileUtil.rmDuplicateFile(fileName, encoding);
            // file copy to trm_kstopwae.txt
            String outFileName = resDir + "/TrM/trm_kstopwae.txt";
            FileUtil.copyFile(fileName, encoding, outFileName, encoding);
        }
    }

    private String dicDownloadMakeStr(int dicID, ResultSet rs, List<String> fields) {
        List<String> values = new ArrayList<String>();
        for (int i = 1; i <= fields.size(); i++) {
            String value;
            try {
                // Columns are read by 1-based position; a SQL NULL makes getString return null,
                // and the exception from trim is caught, so NULL and failing columns both become
                // EMPTY_STR.
                value = rs.getString(i).trim();
                if (StringUtil.isEmpty(value)) value = EMPTY_STR;
            } catch (Exception e) {
                value = EMPTY_STR;
            }
            values.add(value);
        }
        StringBuffer sb = new StringBuffer();
        // A special layout applies only when both the ID and the column count match; otherwise the
        // row falls back to the space-joined form. For example, the NM row (abc, N, x, y) gives
        // "abc { N } { x } { y }".
        if(dicID == DIC_APPLY.ID.NM && fields.size() == 4) {
            sb.append(values.get(0)).append(" ");
            sb.append("{ ").append(values.get(1)).append(" }").append(" ");
            sb.append("{ ").append(values.get(2)).append(" }").append(" ");
            sb.append("{ ").append(values.get(3)).append(" }");
        } else if(dicID == DIC_APPLY.ID.EOJ49 && fields.size() == 3) {
            sb.append(values.get(0)).append(" ");
            String eojResult = TMMGAPIAnalyzeTestMAPair.makeWriteStrEoj49(values.get(1));
            // If the EOJ49 converter returns an empty result, the whole row becomes the empty
            // string.
            if(StringUtil.isEmpty(eojResult)) return EMPTY_STR;
            sb.append(eojResult).append(':').append(values.get(2));
        } else if(dicID == DIC_APPLY.ID.COLLOC && fields.size() == 4) {
            String collocInput = TMMGAPIAnalyzeTestMAPair.makeWriteStrCollocInput(values.get(0));
            // The same rule holds for COLLOC: an empty converted first column empties the whole
            // row.
            if(StringUtil.isEmpty(collocInput)) return EMPTY_STR;
            sb.append(collocInput).append(",\t");
            sb.append(values.get(1)).append(" ");
            // The third COLLOC column has its spaces removed by rmSpace, and the finished line
            // still passes through rmSpaceDouble at the end.
            sb.append(StringUtil.rmSpace(values.get(2))).append(" ");
            sb.append(values.get(3));
        } else {
            for (int i = 0; i < values.size(); i++) {
                sb.append(values.get(i));
                if (i < values.size() - 1) sb.append(" ");
            }
        }
        return StringUtil.rmSpaceDouble(sb.toString());
    }


}
