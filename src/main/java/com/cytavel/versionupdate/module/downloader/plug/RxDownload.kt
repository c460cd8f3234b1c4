/*
 * Turns a download model's observer callbacks into an RxJava stream of progress percentages. One
 * object acts as both the subscribe source and the model's observer, so the emitter captured at
 * subscription receives each change until the file checks as complete.
 */
package com.cytavel.versionupdate.module.downloader.plug

import com.cytavel.versionupdate.module.downloader.plug.adapter.IObserver

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

object RxDownload {

    fun getDownload(cacheId: String): Observable<Int> {
        val model = DownloadManager.getModel(cacheId)
        val observer = RxObserver(model)
        val observable = Observable.create(observer)
        // Throws if no model exists for cacheId; registration happens before subscription, so
        // changes arriving earlier are dropped while emitter is null.
        model!!.registerDataSetObserver(observer)
        return observable
    }

    private class RxObserver(internal var model: DownloadModel?) : ObservableOnSubscribe<Int>, IObserver {
        private var emitter: ObservableEmitter<Int>? = null
        override fun onChanged() {
            try {
                val emitter = this.emitter
                if (model != null && emitter != null) {
                    // At 100 the stream completes only if check passes; otherwise nothing is
                    // emitted.
                    if (model!!.progress != 100) {
                        emitter.onNext(model!!.progress)
                    } else if (model!!.check()) {
                        emitter.onComplete()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        override fun onException(e: Exception) {
            emitter?.onError(Throwable("网络异常，请稍后重试"))
        }

        override fun subscribe(emitter: ObservableEmitter<Int>) {
            try {
                this.emitter = emitter
                if (model != null && model!!.check()) {
                    emitter.onComplete()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }
}
