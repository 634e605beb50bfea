/*
 * Reacts to MediaCenter state changes by reading and filling fields of the owning P2pImp directly.
 */
package cloud.melvono.modules.p2p;

//实现MediaCenter的OnStateChanged方法,得到状态,处理回调
class StateCallBackHandler implements MediaCenter.HandleStateCallback {
	final P2pImp p2pImp;
	protected static final String LOG_TAG = "BFStream_StateCallBack";
	StateCallBackHandler(P2pImp p2pImp) {
		this.p2pImp = p2pImp;
	}

	@Override
	public void OnStateChanged(int handle, int state, int result_code) {
		switch(state)
		{
			case 1:
				//获得一个码流的基本信息
				MediaCenter.MediaInfo mediaInfo = p2pImp.mCenter.GetMediaInfo(p2pImp.mHandle);
				if( null != mediaInfo && mediaInfo.mediaStreamCount > 0) {
					int streamCount = mediaInfo.mediaStreamCount;
					//根据码流数量获得具体的信息
					MediaCenter.StreamInfo streamInfo[] = p2pImp.mCenter.GetStreamInfo(p2pImp.mHandle, mediaInfo.mediaStreamCount);
					// The list is refilled from scratch, so with 3 streams it holds exactly
					// entries 0 to 2.
					p2pImp.mStreamInfoList.clear();
					for(int i = 0; i < mediaInfo.mediaStreamCount; ++i)
						p2pImp.mStreamInfoList.add(i, streamInfo[i]);

					//start stream service
					p2pImp.mCenter.StartStreamService(handle, streamInfo[0].streamId, 2, p2pImp.mPort);//开始具体的p2p服务
				}
				break;
			case 2:
				// setCallback must have been called before state 2 arrives, since a null
				// mStateCallback throws NullPointerException.
				p2pImp.mStateCallback.stateCallback();
				break;
			default:
				break;
		}
	}
}
