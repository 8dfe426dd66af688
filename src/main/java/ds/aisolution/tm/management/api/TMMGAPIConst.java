/*
 * Shared constants that the API classes take in by implementing this interface: return codes and
 * their messages, dictionary-apply IDs, task bits and state names, and the analyzer options and
 * document IDs for the analyze test.
 */
package ds.aisolution.tm.management.api;

public interface TMMGAPIConst {

    String DELIM_VAL = ",";
    String DELIM_KEY_DB = " ";
    String EMPTY_STR = "";
    String EMPTY_STR_DB = "";
    /**
     * Passed as the row count or dictionary ID when none applies.
     */
    int NULL_INT = -1;
    String EXT_DEFAULT = ".#default";
    String EXT_EMPTY = ".#empty";

    // Return Code & Message
    final class RETURN_CODE {
        /**
         * SUCCESS is 0, and each failure is a distinct single bit from 0x01 to 0x40, so no two
         * failure codes share a bit.
         */
        public static final int SUCCESS                 = 0;
        public static final int FAIL_ARGS               = 0x01;
        public static final int FAIL_REQ_DB_CONNECT     = 0x02;
        public static final int FAIL_REQ_DB_SQL         = 0x04;
        public static final int FAIL_REQ_DIC_APPLY      = 0x08;
        public static final int FAIL_FILE_IO            = 0x10;
        public static final int FAIL_COMMAND            = 0x20;
        public static final int FAIL_DS_NLP             = 0x40;
    }
    final class RETURN_CODE_MSG {
        /**
         * Korean user messages, one for each RETURN_CODE entry under the same field name.
         */
        public static final String SUCCESS                  = "정상적으로 종료되었습니다.";
        public static final String FAIL_ARGS                = "[Request 파라미터]의 개수가 잘못되었습니다.";
        public static final String FAIL_REQ_DB_CONNECT      = "[Request 파라미터]의 DB 연결 정보가 잘못되었습니다.";
        public static final String FAIL_REQ_DB_SQL          = "[Request 파라미터]의 DB에서 실행한 SQL Query가 잘못되었습니다.";
        public static final String FAIL_REQ_DIC_APPLY       = "[Request 파라미터]의 사전 ID가 잘못되었습니다.";
        public static final String FAIL_FILE_IO             = "파일 입출력 오류가 발생했습니다.";
        public static final String FAIL_COMMAND             = "서버에서 실행한 명령어에서 오류가 발생했습니다.";
        public static final String FAIL_DS_NLP              = "다음소프트 NLP 모듈 오류가 발생했습니다.";
    }

    // Dic Apply
    final class DIC_APPLY {
        public static final String TABLE_NAME               = "TB_MONIT_DIC_APPLY";
        public static final class ID {
            /**
             * The downloader gives NM, EOJ49 and COLLOC rows their own line layouts when the
             * column count matches; every other ID gets space-joined columns.
             */
            public static final int NM                      = 11;
            public static final int COMP                    = 12;
            public static final int EOJ49                   = 13;
            public static final int COLLOC                  = 14;
            public static final int STOPWORD                = 15;
        }
        public static final class TASK {
            /**
             * Task bits tested against a pair's taskOption by the backup and download steps; ALL
             * is 0x1F, which sets these four bits and also 0x10.
             */
            public static final int BACKUP                  = 0x01;
            public static final int DOWNLOAD                = 0x02;
            public static final int COMPILE                 = 0x04;
            public static final int RELOAD                  = 0x08;
            public static final int ALL                     = 0x1F;
        }
        public static final class STATE {
            /**
             * TMMGAPIDicApplyPair keeps only the first letter of each state in its run-time text
             * (b, d, c, r), and a BACKUP entry restarts that text.
             */
            public static final String READY                = "ready";
            public static final String BACKUP               = "backup";
            public static final String DOWNLOAD             = "download";
            public static final String COMPILE              = "compile";
            public static final String RELOAD               = "reload";
            public static final String COMPLETE             = "complete";
        }
    }

    // Analyze Test
    final class ANALYZE_TEST {
        public static final class ANALYZER {
            /**
             * Compared with the test pair's analyzerOption; choosing TM also runs MA first,
             * because word mining takes the morpheme output as input.
             */
            public static final int OFF                     = 0;
            public static final int MA                      = 1;
            public static final int TM                      = 2;
        }
        public static final class DOC_ID {
            /**
             * Document IDs passed to the morpheme analysis call and the word mining call
             * respectively.
             */
            public static final String MA                   = "DOC_ID_MA";
            public static final String TM                   = "DOC_ID_TM";
        }
    }
}
