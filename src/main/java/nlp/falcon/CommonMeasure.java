/*
 * Keeps a current and a previous sample of wall-clock time and used heap, so a caller can measure
 * the time and memory spent between two points. Each setter can first shift the current sample
 * into the previous one before taking a new reading. The elapsed getters then subtract previous
 * from current.
 */
package nlp.falcon;

public class CommonMeasure {

	private long timeCur = 0;
	private long timePrev = 0;
	private String timeCurStr;
	private String timePrevStr;

	private long memoryCur = 0;
	private long memoryPrev = 0;

	public void setCurrent(boolean initPrevFlag) {
		setTimeCur(initPrevFlag);
		setMemoryCur(initPrevFlag);
	}

	public void setTimeCur(boolean initPrevFlag) {
		if (initPrevFlag) initTimePrev();
		timeCur = System.currentTimeMillis();
		timeCurStr = CommonUtil.getTimeCurStr();
	}

	public void initTimePrev() {
		timePrev = timeCur;
		timePrevStr = timeCurStr;
	}

	public void setMemoryCur(boolean initPrevFlag) {
		if (initPrevFlag) initMemoryPrev();
		memoryCur = CommonUtil.getMemoryCur();
	}

	public void initMemoryPrev() {
		memoryPrev = memoryCur;
	}

	public long getTimeCur() {
		return timeCur;
	}

	public long getTimePrev() {
		return timePrev;
	}

	public String getTimeCurStr() {
		return timeCurStr;
	}

	public String getTimePrevStr() {
		return timePrevStr;
	}

	public long getMemoryCur() {
		return memoryCur;
	}

	public long getMemoryPrev() {
		return memoryPrev;
	}

	public long getTimeElapsed() {
		return timeCur - timePrev;
	}

	public String getTimeElapsedStr() {
		return CommonUtil.getTimeElapsedStr(timePrevStr, timeCurStr);
	}

	/**
	 * The values are in MiB from CommonUtil.getMemoryCur, and the result can be negative when heap
	 * use dropped between samples.
	 */
	public long getMemoryElapsed() {
		return memoryCur - memoryPrev;
	}


}
