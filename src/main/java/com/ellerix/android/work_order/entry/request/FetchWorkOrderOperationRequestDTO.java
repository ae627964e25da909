package com.ellerix.android.work_order.entry.request;

import java.io.Serializable;

/**
 * Body of POST /manager/work/order/operation; the operation view models fill it.
 */
public class FetchWorkOrderOperationRequestDTO implements Serializable {
}
