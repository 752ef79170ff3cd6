/*
 * Response wrapper whose getBodyClass tells AbsResp to parse the reply body as
 * DownloadGroupSportSituationRespBody.
 */
package com.garbebex.sharkey.network.bean.group.resp;

import com.garbebex.sharkey.network.base.AbsResp;

public class DownloadGroupSportSituationResp extends AbsResp<DownloadGroupSportSituationRespBody>{

	@Override
	protected Class<DownloadGroupSportSituationRespBody> getBodyClass() {
		return DownloadGroupSportSituationRespBody.class;
	}

}
