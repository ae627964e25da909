package com.android.ellerix.main.fragment.parking.ygt

import app.main.parking.tab.BusinessTransactionFragment

/**
 * 业务交易 of the YGT parking tab: the same business entries as the standard tab.
 */
class YGTBusinessTransactionFragment : BusinessTransactionFragment()
