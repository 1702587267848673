/*
 * Registers the device's push token with the backend as a dispatcher job. onStartJob reads the
 * token and passes it, with the app's user agent, to the token register API. The Observer then
 * ends the job through jobFinished when a result or an error comes back, and in both cases it asks
 * for no reschedule.
 */
package com.dortalor;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.MaBaasApiUtil;
import com.lv.imanara.core.maapi.result.MaBaasApiTokenRegisterResult;

import rx.Observer;
import standin.push.PushTokenSource;

/**
 * OpeningActivity がスケジュールする FCM 登録ジョブ。
 * プッシュトークンを取得し、プラットフォームの token_regist で端末に紐づけて登録する。
 */
public class MAFCMRegistrationJobService extends JobService {

    @Override
    public boolean onStartJob(final JobParameters job) {
        LogUtil.d("MAFCMRegistrationJobService onStartJob:" + job.getTag());
        // サービス単独で起動されても install id が読めるように初期化
        PreferencesManager.init(getApplicationContext());

        String pushToken = PushTokenSource.getToken(getApplicationContext());
        // The second argument is null, and the final lambda hands each cause back unchanged.
        MaBaasApiUtil.execTokenRegisterApi(pushToken, null, CoreUtil.getUserAgent(getApplicationContext()),
                new Observer<MaBaasApiTokenRegisterResult>() {
                    @Override
                    public void onCompleted() {
                        // This callback only logs; onNext or onError has already closed the job.
                        LogUtil.d("MAFCMRegistrationJobService onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("MAFCMRegistrationJobService token register failed:" + e);
                        // 次回起動時に OpeningActivity が再度スケジュールする
                        jobFinished(job, false);
                    }

                    @Override
                    public void onNext(MaBaasApiTokenRegisterResult result) {
                        // A null result is logged as stat null and the job still finishes.
                        LogUtil.d("MAFCMRegistrationJobService token register stat:" + (result != null ? result.stat : null));
                        // false tells the dispatcher not to run the job again, whatever stat came
                        // back.
                        jobFinished(job, false);
                    }
                }, cause -> cause);
        // 登録結果が届くまでジョブは継続中
        return true;
    }
}
