/*
 * One publish step: a task receives the chain and calls next to go on.
 */
package com.pet.circle.main.publishtask

interface IPublishTask {
     interface Chain  {
        fun next();
    }
    fun run(chain: PublishChain);
}
