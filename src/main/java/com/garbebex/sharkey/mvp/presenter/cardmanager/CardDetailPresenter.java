/*
 * Backs a single card's detail screen: initData loads one stored UpAppData record by the id passed
 * in the "cardInfo" extra and pushes its icon, issuer name, masked digits and token into the
 * ICardDetailView. That record, held in upAppData, is used by every later action, so initData must
 * find one before removeCard, removeCardReal or setDefaultCard run. Removal and default-card
 * changes call the IUpTsmFunc singleton on the inherited threadExecutor. On success they update
 * the local database through IUpDbBiz and post view changes through postExeUiThread.
 */
package com.garbebex.sharkey.mvp.presenter.cardmanager;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.garbebex.sharkey.db.bean.UpAppData;
import com.garbebex.sharkey.main.activity.cardmanager.CardConstant;
import com.garbebex.sharkey.main.utils.ToastUtils;
import com.garbebex.sharkey.mvp.biz.uptsm.AbsTsmProgress;
import com.garbebex.sharkey.mvp.biz.uptsm.IUpDbBiz;
import com.garbebex.sharkey.mvp.biz.uptsm.IUpTsmFunc;
import com.garbebex.sharkey.mvp.biz.uptsm.ParamsAppDelete;
import com.garbebex.sharkey.mvp.biz.uptsm.RespAppDelete;
import com.garbebex.sharkey.mvp.biz.uptsm.RespSetDefaultCard;
import com.garbebex.sharkey.mvp.biz.uptsm.UpDbBizImpl;
import com.garbebex.sharkey.mvp.biz.uptsm.UpTsmFunc;
import com.garbebex.sharkey.mvp.presenter.AbsPresenter;
import com.garbebex.sharkey.mvp.view.cardmanager.ICardDetailView;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkey.utils.NetworkUtils;
import com.garbebex.sharkeyII.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CardDetailPresenter extends AbsPresenter {

	private static final Logger LOGGER = LoggerFactory.getLogger(CardDetailPresenter.class.getSimpleName());

	private final String TAG = "CardDetailPresenter";

	private ICardDetailView mICardDetailView;
	private IUpTsmFunc mIUpTsmFunc;
	private IUpDbBiz upDbBiz;
	
	/**
	 * Record loaded by initData; it stays null when no row matches, and all the action methods
	 * dereference it.
	 */
	private UpAppData	upAppData;


	public CardDetailPresenter(ICardDetailView mICardDetailView, Context mContext) {
		super();
		this.mICardDetailView = mICardDetailView;

		mIUpTsmFunc = UpTsmFunc.getInstance();
		upDbBiz = new UpDbBizImpl();

	}
	
	
	/**
	 * The "cardInfo" extra carries an mPanId, as ChooseCardPresenter puts it, and is looked up
	 * together with CardConstant.sn. When the stored defCard is "1", the default marker is shown
	 * and the set-default button disabled; otherwise the view keeps its initial state.
	 */
	public void initData(Intent intent) {
		String cardInfo = intent.getStringExtra("cardInfo");
		UpDbBizImpl up = new UpDbBizImpl();
		
		upAppData = up.find(CardConstant.sn,cardInfo);
		
		if(upAppData!=null){

			setViewData();
			String defCard = upAppData.getDefCard();
			if(defCard.equals("1")){
				mICardDetailView.setDefaultCardVisible(true);
				mICardDetailView.setBtnDefaultcardEnable(false);
			}
			
		}
		
	}


	private void setViewData() {
		
					String img = upAppData.getAppIcon();//图片
					String providerName = upAppData.getAppProviderNameForUi();//发卡方名称
					String lastDig = upAppData.getLastDigits();
					String token = upAppData.getMpan();
					mICardDetailView.setBankImage(img);
					mICardDetailView.setBankName(providerName);
					// Only the last digits are shown behind a fixed mask, e.g. lastDigits "1234"
					// gives "**** 1234".
					mICardDetailView.setCardNum("**** "+lastDig);
					mICardDetailView.setToken(token);
					
				}




	
	/**
	 * The network is checked before anything else. A card whose defCard is "1" is not deleted
	 * here: the view shows a confirm dialog instead, from which removeCardReal has to be reached;
	 * any other card is removed at once.
	 */
	public void removeCard() {
		LOGGER.debug("unionPay remove card");
		if (!NetworkUtils.isNetworkAvailable()) {
			ToastUtils.showToast(R.string.all_network_is_not_available);
			return;
		}
		String defCard = upAppData.getDefCard();
		if(defCard.equals("1")){
			mICardDetailView.showTwoBtnDialog(R.string.card_tip_remove_default,R.string.all_cancel,R.string.card_remove);
		}else{
			removeCardReal();
		}
		
		
	}
	
	public void removeCardReal(){
		// The dialog starts at 0%, and MyAbsTsmProgress replaces the text as the TSM reports
		// progress.
		mICardDetailView.showLoadingDialog(CommonUtils.getAppContext().getString(R.string.card_removing) + "0%");
		threadExecutor.submitExec(new Runnable() {

			@Override
			public void run() {
				ParamsAppDelete paramsAppDelete = new ParamsAppDelete();
				paramsAppDelete.mPanID = upAppData.getMpanId();
				AbsTsmProgress absTsmProgress = new MyAbsTsmProgress();
				// Blocking TSM call on the worker thread. Only an errorCode equal to "SUCC__SUCC"
				// counts as success; a null response or a null code falls to the failure branch,
				// because the constant sits on the left of equals.
				RespAppDelete respAppDelete = mIUpTsmFunc.appDelete(paramsAppDelete, absTsmProgress);
				mICardDetailView.dimisLoadingDialog();
				if (respAppDelete != null && "SUCC__SUCC".equals(respAppDelete.errorCode)) {
					LOGGER.debug("unionPay remove card successful");
					// The local record is updated only after the TSM confirms deletion; the screen
					// then closes because its card no longer exists.
					upDbBiz.defAfterAppDelete(CardConstant.sn, upAppData.getMpanId());
					postExeUiThread.post(new Runnable() {

						@Override
						public void run() {
							 
							mICardDetailView.finishSelf();
							
						}
					});

				} else {
					if (respAppDelete != null) {
						LOGGER.debug("unionPay remove card fail" + respAppDelete.errorCode + "**" + respAppDelete.errorDesc);
					}
					postExeUiThread.post(new Runnable() {

						@Override
						public void run() {
							
							ToastUtils.showToast(R.string.card_remove_card_fail);
							
							
						}
					});
				}
				
				
			}
		});
	}
	public void setDefaultCard(){
		String status = upAppData.getStatus();
		// A card with status "02" gets a toast and no TSM call.
		if(status.equals("02")){
			ToastUtils.showToast(R.string.about);
			return;
		}
		LOGGER.debug("unionPay set default card");
		mICardDetailView.showLoadingDialog(CommonUtils.getAppContext().getString(R.string.card_setting_default_card));
		threadExecutor.submitExec(new Runnable() {

			@Override
			public void run() {
				
				RespSetDefaultCard respSetDefaultCard = mIUpTsmFunc.setDefaultCard(upAppData.getAppAid());
				if (respSetDefaultCard != null && "SUCC__SUCC".equals(respSetDefaultCard.errorCode)) {
					LOGGER.debug("unionPay set default card successful" + upAppData.getAppAid());
					// On success the default is saved locally and the button is locked, matching
					// what initData shows for a default card.
					upDbBiz.saveOrUpAfterSetDef(CardConstant.sn, upAppData.getAppAid());
					postExeUiThread.post(new Runnable() {

						@Override
						public void run() {
							mICardDetailView.setBtnDefultcardText(CommonUtils.getAppContext().getString(R.string.card_have_tobe_default));
							mICardDetailView.setBtnDefaultcardEnable(false);
							mICardDetailView.setDefaultCardVisible(true);
							mICardDetailView.dimisLoadingDialog();
						}
					});
					
				} else {
					LOGGER.debug("unionPay set default card fail" + (respSetDefaultCard == null ? null : respSetDefaultCard.errorCode));
					postExeUiThread.post(new Runnable() {

						@Override
						public void run() {
							// On failure the button is restored to its settable state and the
							// marker is hidden, so the user can retry.
							mICardDetailView.setBtnDefultcardText(CommonUtils.getAppContext().getString(R.string.card_set_as_default));
							mICardDetailView.setBtnDefaultcardEnable(true);
							mICardDetailView.setDefaultCardVisible(false);
							mICardDetailView.dimisLoadingDialog();
							ToastUtils.showToast(R.string.card_set_default_fail);
						}
					});
				}
				
				
			}
		});
	}
	
	/**
	 * Progress callback for appDelete; each update is posted rather than applied directly, e.g.
	 * progress 40 sets the text to the removing string followed by "40%".
	 */
	private final class MyAbsTsmProgress extends AbsTsmProgress {
		@Override
		public void onProgress(final int progress) throws RemoteException {
			postExeUiThread.post(new Runnable() {

				@Override
				public void run() {
					mICardDetailView.updateLoadingDialogText(CommonUtils.getAppContext().getString(R.string.card_removing) + progress + "%");

				}
			});
		}
	}
	
}
