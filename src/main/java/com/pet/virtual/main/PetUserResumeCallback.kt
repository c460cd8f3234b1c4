/*
 * Two-argument callback taking nullable integers whose body does nothing.
 */
package com.pet.virtual.main

object PetUserResumeCallback : Function2<Int?, Int?, Unit> {
    override fun invoke(first: Int?, second: Int?) {
    }
}
