/*
 * Parses morphological-analysis text into sentences, each holding eoj entries whose analysis is
 * split into parallel lexeme and tag lists. set must run first: it clears and rebuilds senPairs,
 * which toStringEoj49, toStringColloc and print read. Three static maps, filled once from paired
 * comma lists, translate tags: original to coarser tag, coarser tag to integer index, and original
 * to single-letter collocation tag. The static makeWrite methods reparse a rendered
 * "lex/tag+lex/tag" string through EojPair.setMor and rewrite it, returning null for a rejected
 * tag.
 */
package ds.aisolution.tm.management.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import nlp.falcon.StringUtil;

public class TMMGAPIAnalyzeTestMAPair {
	
	/**
	 * Written for tags that have no mapping. The makeWrite methods reject any input that contains
	 * it.
	 */
	private static final String TAG_NONE="NONE";
	/**
	 * Entry i of one list maps to entry i of the other, for example NNIN2 to NN and PPCA1 to PP.
	 */
	private static final Map<String, String> MAP_TAG_EOJ49_ORG2DIS = new TreeMap<String, String>();
	/**
	 * The values are the listed integers, not positions, and they have gaps, for example 10 then
	 * 13.
	 */
	private static final Map<String, Integer> MAP_TAG_EOJ49_DIS2IDX = new TreeMap<String, Integer>();
	private static final Map<String, String> MAP_TAG_COLLOC_ORG2SIM = new TreeMap<String, String>();
	
	static{
		// org -> dis1
		String TAG_EOJ49_ORG="NNIN2, NNDE1, NNDE2, PN, ADCO, ADSE, CJ, EX, NU, AN, VBMA, AJMA, AX, SF, ENTR2, PE, PPCA1, PPCA2, PPCA3, PPCA4, PPAD, PPAU, PPCJ, PPCO, CO, ENTE, ENCO1, ENCO2, ENCO3, ENTR1, ENCM, CM, SC, LQ, RQ, SY, FW, NNIN1";
		String TAG_EOJ49_DIS1="NN, NN, NN, PN, AD, AD, AD, EX, NU, AN, VB, AJ, AX, SF, ENTR2, PE, PP, PP, PP, PP, PP, PP, PP, PP, CO, EN, EN, EN, EN, EN, EN, CM, SC, LQ, RQ, SY, FW, NNIN1";

		// split leaves a leading space on every element after the first. The trim calls are relied
		// on to strip these inside the arrays.
		String[] tagsEoj49Org=TAG_EOJ49_ORG.split(",");
		String[] tagsEoj49Dis1=TAG_EOJ49_DIS1.split(",");
		
		StringUtil.trim(tagsEoj49Org);
		StringUtil.trim(tagsEoj49Dis1);
		
		// If the two lists differ in length the map stays empty without any error, so a tag added
		// to one list needs its partner at the same position in the other.
		if(tagsEoj49Org.length==tagsEoj49Dis1.length){
			for(int i=0; i<tagsEoj49Org.length; i++)
				MAP_TAG_EOJ49_ORG2DIS.put(tagsEoj49Org[i], tagsEoj49Dis1[i]);
		}

		// dis2 -> int
		String TAG_EOJ49_DIS2="NN, PN, AD, EX, NU, AN, VB, AJ, AXAJ, AX, SF, ENTR2, PE, PP, CO, EN, CM, SC, LQ, RQ, SY, FW, NNIN1";
		// AXAJ appears here but not among the dis1 outputs; toStringEoj49 emits it through its own
		// AJMA rule.
		String TAG_EOJ49_IDX="0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 13, 14, 15, 16, 17, 20, 21, 24, 25, 26, 27, 30";

		String[] tagsEoj49Dis2=TAG_EOJ49_DIS2.split(",");
		String[] idxsEoj49=TAG_EOJ49_IDX.split(",");
		
		StringUtil.trim(tagsEoj49Dis2);
		// Trimming must come before parseInt, or " 1" would throw NumberFormatException during
		// class initialization.
		StringUtil.trim(idxsEoj49);
		
		if(tagsEoj49Dis2.length==idxsEoj49.length){
			for(int i=0; i<tagsEoj49Dis2.length; i++)
				MAP_TAG_EOJ49_DIS2IDX.put(tagsEoj49Dis2[i], Integer.parseInt(idxsEoj49[i]));
		}

		
		// org -> similar
		String TAG_COLLOC_ORG="NNIN1, NNIN2, NNDE1, NNDE2, PN, NU, AN, ADCO, ADSE, CJ, EX, VBMA, AJMA, AX, CO, PPCA1, PPCA2, PPCA3, PPCA4, PPAD, PPAU, PPCJ, PPCO, ENTE, ENCO1, ENCO2, ENCO3, ENTR1, ENTR2, ENCM, PE, SF";
		String TAG_COLLOC_SIM="n, n, n, n, p, m, a, d, d, d, l, v, z, x, c, j, j, j, j, j, j, j, j, e, e, e, e, e, e, e, r, f";

		String[] tagsCollocOrg=TAG_COLLOC_ORG.split(",");
		String[] tagsCollocSim=TAG_COLLOC_SIM.split(",");
		
		StringUtil.trim(tagsCollocOrg);
		StringUtil.trim(tagsCollocSim);
		
		if(tagsCollocOrg.length==tagsCollocSim.length){
			for(int i=0; i<tagsCollocOrg.length; i++)
				MAP_TAG_COLLOC_ORG2SIM.put(tagsCollocOrg[i], tagsCollocSim[i]);
		}
	}
	
	private List<SenPair> senPairs = new ArrayList<SenPair>();
	
	private void clear(){
		for(SenPair senPair: senPairs)
			senPair.clear();
		senPairs.clear();
	}
	
	/**
	 * A line starting with ';' opens a sentence, so the first non-empty line must be one. Other
	 * lines split on single spaces: with exactly four fields, field 2 is the eoj and field 3 its
	 * analysis. Otherwise fields 2 to n-2 are rejoined as the eoj and the last field is the
	 * analysis, so "1 x a b c/NN" gives eoj "a b" and analysis "c/NN".
	 */
	public void set(String resultMA){
		clear();
		
		String[] lines = resultMA.split("\n");
		SenPair senPair=null;
		
		for(int i=0; i<lines.length; i++){
			String line=lines[i];

			if(!StringUtil.isEmpty(line)){
				if(line.charAt(0)==';'){ //Sentence Line
					// Each sentence is stored when the next one opens. The last one is stored when
					// the final line is reached, and String.split drops trailing empty strings, so
					// a final newline does not skip that step.
					if(senPair!=null)
						senPairs.add(senPair);
					
					senPair = new SenPair();
					senPair.sen=extractSen(line);
				}
				else{
					String[] fields=line.split(" ");
					StringUtil.trim(fields);
					
					if(fields.length!=4){
						StringBuffer sb = new StringBuffer();
						
						for(int j=2; j<fields.length-1; j++)
							sb.append(fields[j]).append(' ');
						senPair.addEoj(sb.toString().trim(), fields[fields.length-1], '/', '+');
					}else
						senPair.addEoj(fields[2], fields[3], '/', '+');
				}
				
				if(i==lines.length-1)
					senPairs.add(senPair);
			}
		}
	}
	
	/**
	 * Drops the first two space-separated words: "; 1 hello world" gives "hello world".
	 */
	private String extractSen(String input){
		StringBuffer sb = new StringBuffer();
		
		String[] words=input.split(" ");
		for(int i=2; i<words.length; i++){
			sb.append(words[i].trim());
			
			if(i<words.length-1)
				sb.append(' ');
		}
		return sb.toString().trim();
	}
	
	private class SenPair{
		private String sen;
		private List<EojPair> eojPairs = new ArrayList<EojPair>();
		
		private void clear(){
			sen=null;
			
			for(EojPair eojPair: eojPairs)
				eojPair.clear();
			eojPairs.clear();
		}
		
		private void addEoj(String eoj, String eojResult, char delimLexTag, char delimMor){
			EojPair eojPair = new EojPair();
			eojPair.set(eoj, eojResult, delimLexTag, delimMor);
			
			eojPairs.add(eojPair);
		}
	}
	
	/**
	 * Static so that the static makeWrite methods can create one without an enclosing instance.
	 */
	private static class EojPair{
		private String eoj;
		private String eojResult;
		private List<String> morLexs = new ArrayList<String>();
		private List<String> morTags = new ArrayList<String>();
		
		private void clear(){
			eoj=null;
			eojResult=null;
			morLexs.clear();
			morTags.clear();
		}
		
		private void set(String eoj, String eojResult, char delimLexTag, char delimMor){
			this.eoj=eoj;
			this.eojResult=eojResult;
			
			setMor(this.eojResult, delimLexTag, delimMor);
		}
		
		// scans backwards; a doubled delimiter is taken as part of the lexeme
		private void setMor(String eojResult, char delimLexTag, char delimMor){
			int end=eojResult.length();
			
			for(int i=eojResult.length()-1; i>=0; i--){
				char c=eojResult.charAt(i);
				
				if(i==0){
					morLexs.add(eojResult.substring(0, end));
				}
				else if(c==delimLexTag){
					char cNext=eojResult.charAt(i+1);
					if(cNext!=delimLexTag){
						morTags.add(eojResult.substring(i+1, end));
						end=i;
					}
				}
				else if(c==delimMor){
					char cPrev=eojResult.charAt(i-1);
					if(cPrev!=delimMor){
						morLexs.add(eojResult.substring(i+1, end));
						end=i;
					}
				}
			}
			
			// Collected last-to-first, so reversing restores the order [a,+] with [NN,SW].
			Collections.reverse(morLexs);
			Collections.reverse(morTags);
		}
	}
	
	/**
	 * Renders only the first eoj of the first sentence, so set must have parsed at least one
	 * sentence and one eoj. Lists of unequal length give "". With lexemes [a,b] and tags
	 * [NNIN2,XX] the result is "a/NN + b/NONE".
	 */
	public String toStringEoj49(){
		StringBuffer sb = new StringBuffer();
		
		List<String> morLexs=senPairs.get(0).eojPairs.get(0).morLexs;
		List<String> morTags=senPairs.get(0).eojPairs.get(0).morTags;
		
		if(morLexs.size()==morTags.size()){
			for(int i=0; i<morLexs.size(); i++){
				String lex=morLexs.get(i);
				String tag=morTags.get(i);
				
				sb.append(lex).append('/');
				if(MAP_TAG_EOJ49_ORG2DIS.containsKey(tag)){
					// AJMA becomes AXAJ when the lexeme ends in either of the two listed
					// characters, and AJ otherwise.
					if(tag.equals("AJMA")){
						char emjLast=lex.charAt(lex.length()-1);
						
						if(emjLast=='\uc788' || emjLast=='\uc5c6')
							sb.append("AXAJ");
						else
							sb.append(MAP_TAG_EOJ49_ORG2DIS.get(tag));
					}
					else
						sb.append(MAP_TAG_EOJ49_ORG2DIS.get(tag));
				}
				else{
					sb.append(TAG_NONE);
				}
				
				if(i<morLexs.size()-1)
					sb.append(" + ");
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * Spaces are removed first, so " + " separators collapse to '+' before setMor. "a/NN + b/PP"
	 * becomes "a.0+b.15". A NONE tag or any tag missing from the index map gives null, and lists
	 * of unequal length give "".
	 */
	public static String makeWriteStrEoj49(String eojResult){
		StringBuffer sb = new StringBuffer();
		
		eojResult=StringUtil.rmSpace(eojResult);
		
		EojPair eojPair=new EojPair();
		eojPair.setMor(eojResult, '/', '+');
		List<String> morLexs=eojPair.morLexs;
		List<String> morTags=eojPair.morTags;
		
		if(morLexs.size()==morTags.size()){
			for(int i=0; i<morLexs.size(); i++){
				String lex=morLexs.get(i);
				String tag=morTags.get(i);
				if(tag.equals(TAG_NONE))
					return null;
				
				sb.append(lex).append('.');
				
				if(MAP_TAG_EOJ49_DIS2IDX.containsKey(tag))
					sb.append(MAP_TAG_EOJ49_DIS2IDX.get(tag));
				else
					return null;
				
				if(i<morLexs.size()-1)
					sb.append('+');
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * All sentences are flattened, with " + " placed between morphemes, eoj entries and sentences
	 * alike, so boundaries are not marked. Lexemes [a,b] with tags [NNIN1,PPCA1] give ["a/n +
	 * b/j", "a/NNIN1 + b/PPCA1"]: index 0 holds the collocation tags and index 1 the original
	 * tags.
	 */
	public String[] toStringColloc(){
		String[] result=new String[2];
		StringBuffer sb1 = new StringBuffer();
		StringBuffer sb2 = new StringBuffer();
		String delim=" + ";
		
		for(int i=0; i<senPairs.size(); i++){
			SenPair senPair=senPairs.get(i);
			
			for(int j=0; j<senPair.eojPairs.size(); j++){
				EojPair eojPair=senPair.eojPairs.get(j);
				List<String> morLexs=eojPair.morLexs;
				List<String> morTags=eojPair.morTags;
				
				for(int k=0; k<morLexs.size(); k++){
					String lex=morLexs.get(k);
					String tag=morTags.get(k);
					
					sb1.append(lex).append('/');
					if(MAP_TAG_COLLOC_ORG2SIM.containsKey(tag))
						sb1.append(MAP_TAG_COLLOC_ORG2SIM.get(tag));
					else
						sb1.append(TAG_NONE);
					
					sb2.append(lex).append('/').append(tag);
					
					if(k<morLexs.size()-1){
						sb1.append(delim);
						sb2.append(delim);
					}
				}
				if(j<senPair.eojPairs.size()-1){
					sb1.append(delim);
					sb2.append(delim);
				}	
			}
			if(i<senPairs.size()-1){
				sb1.append(delim);
				sb2.append(delim);
			}	
		}
		
		result[0]=sb1.toString();
		result[1]=sb2.toString();
		
		return result;
	}
	
	/**
	 * Reparses "a/n + b/j" into "a/n b/j". Only NONE is rejected; other tags pass through without
	 * being checked against any map.
	 */
	public static String makeWriteStrCollocInput(String collocInput){
		StringBuffer sb = new StringBuffer();
		
		collocInput=StringUtil.rmSpace(collocInput);
		
		EojPair eojPair=new EojPair();
		eojPair.setMor(collocInput, '/', '+');
		List<String> morLexs=eojPair.morLexs;
		List<String> morTags=eojPair.morTags;
		
		if(morLexs.size()==morTags.size()){
			for(int i=0; i<morLexs.size(); i++){
				String lex=morLexs.get(i);
				String tag=morTags.get(i);
				
				if(tag.equals(TAG_NONE))
					return null;
				
				sb.append(lex).append('/').append(tag);
				
				if(i<morLexs.size()-1)
					sb.append(' ');
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * Rebuilds each analysis from the parsed lists with '/' and '+' and compares it with the
	 * original text, showing whether setMor round-trips it.
	 */
	public void print(){
		for(int i=0; i<senPairs.size(); i++){
			SenPair senPair=senPairs.get(i);
			System.out.println("Sen : " + senPair.sen + "\n");
			
			for(int j=0; j<senPair.eojPairs.size(); j++){
				EojPair eojPair=senPair.eojPairs.get(j);
				System.out.println("Eoj["+j+"] : " + eojPair.eoj);
				System.out.println("Eoj Result_org["+j+"] : " + eojPair.eojResult);
				
				StringBuffer sb = new StringBuffer();
				for(int k=0; k<eojPair.morLexs.size(); k++){
					sb.append(eojPair.morLexs.get(k)).append("/").append(eojPair.morTags.get(k));
					
					if(k<eojPair.morLexs.size()-1)
						sb.append("+");
				}
				String eojResult=sb.toString().trim();
				System.out.println("Eoj Result_app["+j+"] : " + eojResult);
				if(eojResult.equals(eojPair.eojResult))
					System.out.println("Eoj Result same");
				else
					System.out.println("Eoj Result diff");
				System.out.println();
			}
			System.out.println();
		}
	}
	
}
