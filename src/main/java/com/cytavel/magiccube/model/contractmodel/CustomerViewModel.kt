package com.cytavel.magiccube.model.contractmodel

/**
 * <pre>
 *     desc : 自定义控件ViewModel
 * </pre>
 */
class CustomerViewModel : BaseViewModel()
