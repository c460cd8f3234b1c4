/*
 * Maps numeric opcodes to Operation objects and keeps one instance per opcode for reuse.
 * getOperation checks the cache first, builds through the switch on a miss and stores only
 * non-null results, so an unknown opcode is logged and yields null on every request.
 */
package com.alipay.mobile.rome.syncservice.operation;

import android.util.SparseArray;

import com.alipay.mobile.rome.syncsdk.util.LogUtils;

public final class SyncOperationFactory {

	/**
	 * Keyed by opcode; it is only touched inside the synchronized getOperation.
	 */
	private final SparseArray<Operation> operationCache;

	private static final class SingletonHolder {
		static final SyncOperationFactory INSTANCE = new SyncOperationFactory();
	}

	/**
	 * Public, so a factory built directly keeps its own cache apart from the shared getInstance
	 * one.
	 */
	public SyncOperationFactory() {

		this.operationCache = new SparseArray<Operation>();
	}

	public static SyncOperationFactory getInstance() {
		return SingletonHolder.INSTANCE;
	}

	private static Operation createOperation(int opCode) {

		Operation operation = null;

		switch (opCode) {
		case 1001:
			operation = new Operation1001();
			break;
		case 2003:
			operation = new Operation2003();
			break;
		case 2004:
			operation = new Operation2004();
			break;
		case 3001:
			operation = new Operation3001();
			break;
		case 3002:
			operation = new Operation3002();
			break;
		case 4001:
			operation = new Operation4001();
			break;
		case 5001:
			operation = new Operation5001();
			break;
		case 6001:
			operation = new Sync6001Operation();
			break;
		default:
			LogUtils.d("SyncSendOperationFactory", "unknown opcode: " + opCode);
		}
		return operation;
	}

	public synchronized Operation getOperation(int opCode) {
		Operation operation = operationCache.get(opCode);
		if (operation == null) {
			operation = createOperation(opCode);
			if (operation != null) {
				operationCache.put(opCode, operation);
			}
		}
		return operation;
	}
}
