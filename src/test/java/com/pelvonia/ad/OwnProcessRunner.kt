/*
 * Gives each test class this runner runs a Robolectric class-loader configuration that no other
 * class shares.
 */
package com.pelvonia.ad

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration

/**
 * Robolectric shares one sandbox, and so one copy of the app's statics, among the test classes of
 * a configuration. The ad layer keeps the configuration it parsed and its init flags in statics for
 * the process; a class run by this runner gets a sandbox, a process, of its own.
 */
class OwnProcessRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    /**
     * The added entry is unique to the test class, so no two classes' configurations are equal,
     * and Robolectric reuses a sandbox only for an equal configuration.
     */
    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquireClass(testClass.name + "\$process").build()
}
