/*
 * Sends the user's height, weight, sex and age as command code 38, putting in defaults for any
 * null or empty argument.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmd;
import com.garbebex.sharkey.utils.DataTypeUtils;

import org.apache.commons.lang3.ArrayUtils;

public class UserSportsInfoSynCmd extends BaseSharkeyCmd<UserSportsInfoSynCmdResp>{
	private String height;
	private String weight;
	private String sex;
	private String age;
	
	/**
	 * Values are kept as strings and are not checked here. A non-numeric string fails with
	 * NumberFormatException only when getData parses it.
	 */
	public UserSportsInfoSynCmd(String height ,String weight,String sex,String age){
		if(height != null && height.length() != 0){
			this.height = height;
		}else{
			this.height = "170";
		}
		
		if(weight != null && weight.length() != 0){
			this.weight = weight;
		}else{
			this.weight = "60";
		}
		
		if(sex != null && sex.length() != 0){
			this.sex = sex;
		}else{
			this.sex = "0";
		}
		
		if(age != null && age.length() != 0){
			this.age = age;
		}else{
			this.age="1990";
		}
	}
	
	@Override
	public byte[] getData() {
		// Height, weight and age are narrowed to short, which keeps their low 16 bits, and sex
		// becomes a single byte.
		byte[] dataheight = DataTypeUtils.getBytes((short)Integer.parseInt(height));
		byte[] dataweight = DataTypeUtils.getBytes((short)Integer.parseInt(weight));
		byte datasex = (byte)Integer.parseInt(sex);
		byte[] dataage = DataTypeUtils.getBytes((short)Integer.parseInt(age));
		
		// ArrayUtils.addAll and add treat the null start as empty. The payload is therefore
		// height, weight, the sex byte, then age.
		byte[] cmdData = null;
		cmdData = ArrayUtils.addAll(cmdData, dataheight);
		cmdData = ArrayUtils.addAll(cmdData, dataweight);
		cmdData = ArrayUtils.add(cmdData, datasex);
		cmdData = ArrayUtils.addAll(cmdData, dataage);
		
		return cmdData;
	}

	@Override
	public Class<UserSportsInfoSynCmdResp> getRespClass() {
		return UserSportsInfoSynCmdResp.class;
	}

	@Override
	public byte getCmdCode() {
		return 38;
	}

}
