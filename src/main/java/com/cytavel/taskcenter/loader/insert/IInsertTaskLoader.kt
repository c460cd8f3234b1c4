package com.cytavel.taskcenter.loader.insert

import com.cytavel.taskcenter.loader.ILoader

/**
 * Description: 插框加载器
 */
interface IInsertTaskLoader  : ILoader {
}
