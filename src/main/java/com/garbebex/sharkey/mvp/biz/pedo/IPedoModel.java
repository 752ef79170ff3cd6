/*
 * Contract for turning stored pedometer rows into StepBase objects and for fetching a device's
 * step summary for a given day or for today.
 */
package com.garbebex.sharkey.mvp.biz.pedo;

import com.garbebex.sharkey.db.bean.Pedometer;
import com.garbebex.sharkey.mvp.biz.model.impl.pedo.StepBase;

import java.util.Date;

/***************************************************************
 * @Description 计步接口
 ***************************************************************/
public interface IPedoModel {

	StepBase pedoDbToStepBase(Pedometer pedometer);
	StepBase getPedo(String sn, Date date);
	StepBase getPedoCurrDate(String sn);

}
