package ds.aisolution.tm.management.api;

/**
 * Derives every server, resource and dictionary path from one home directory. Example: homeDir
 * "/t" gives resCommonBinDir "/t/TextMiningServer/resource.some//common/bin/", because each join
 * adds its own "/".
 */
public class TMMGAPIProperties {
	/*
	    TOMCAT_HOME
			+TextMiningServer
				+resource.some
					+common
						+bin
							-nmdic.db
							-comp.db
							-eoj.db
							-colloc.db
							-stopword.db
						+dict
							-nmdic.dict
							-comp.dict
							-eoj49.dict
							-stopword.dict
						+colloc
							-colloc.dict
						+backup
				+bin
	 */
	
	private String homeDir;		// ex) TOMCAT_HOME
	
	private String resDir;		// ex) TOMCAT_HOME/TextMiningServer/resource.some/
	private String resCommonDir;		// ex) TOMCAT_HOME/TextMiningServer/resource.some/common/
	public String resCommonBinDir;		// ex) TOMCAT_HOME/TextMiningServer/resource.some/common/bin/
	public String resBackupDir;		// ex) TOMCAT_HOME/TextMiningServer/resource.some/common/backup/
	
	private String serverDir;		// ex) TOMCAT_HOME/TextMiningServer/
	public String serverBinDir;	// ex) TOMCAT_HOME/TextMiningServer/bin/
	
	// 사전 파일 정보
	public DIC_TXT dicTxt;		// 사전 (Text)
	public class DIC_TXT {
		public String nm;		// 0.	명사
		public String comp;	// 1. 복합명사
		public String eoj49;	// 2. EOJ
		public String colloc;	// 3. 동반어
		public String stopword;// 4. 불용어
	}
	
	public DIC_BIN dicBin;		// 사전 (Binary)
	public class DIC_BIN {
		public String nm;		// 0.	명사
		public String comp;	// 1. 복합명사
		public String eoj49;	// 2. EOJ
		public String colloc;	// 3. 동반어
		public String stopword;// 4. 불용어
	}
	

	/**
	 * Leaves every path and both dictionary holders null until init is called.
	 */
	public TMMGAPIProperties() {
	}
	
	public TMMGAPIProperties(String homeDir) {
		init(homeDir);
	}

	public void init(String homeDir) {
		this.homeDir = homeDir;
		
		this.resDir = this.homeDir + "/TextMiningServer/resource.some/";
		this.resCommonDir = this.resDir + "/common/";
		this.resCommonBinDir = this.resDir + "/common/bin/";
		this.resBackupDir = this.resDir + "/common/backup/";
		
		this.serverDir = this.homeDir + "/TextMiningServer/"; 
		this.serverBinDir = this.serverDir + "/bin/"; 
		
		this.dicTxt = new DIC_TXT();
		this.dicTxt.nm = this.resCommonDir + "/dict/nmdic.dict";
		this.dicTxt.comp = this.resCommonDir + "/dict/comp.dict";
		this.dicTxt.eoj49 = this.resCommonDir + "/dict/eoj49.dict";
		// Unlike the other four text dictionaries, colloc sits under common/colloc rather than
		// common/dict.
		this.dicTxt.colloc = this.resCommonDir + "/colloc/colloc.dict";
		this.dicTxt.stopword = this.resCommonDir + "/dict/stopword.dict";
		
		this.dicBin = new DIC_BIN();
		this.dicBin.nm = this.resCommonBinDir + "/nmdic.db";
		this.dicBin.comp = this.resCommonBinDir + "/comp.db";
		// The binary EOJ file is named eoj.db, while its text file is eoj49.dict.
		this.dicBin.eoj49 = this.resCommonBinDir + "/eoj.db";
		this.dicBin.colloc = this.resCommonBinDir + "/colloc.db";
		this.dicBin.stopword = this.resCommonBinDir + "/stopword.db";
	}
	
	public String getResDir() {
		return this.resDir;
	}
}
