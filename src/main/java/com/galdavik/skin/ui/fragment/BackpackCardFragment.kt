package com.galdavik.skin.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.skin.ResourceIds
import app.ui.binding.FragmentBackpackCardBinding
import app.ui.adapter.GameCardAdapter
import com.galdavik.skin.app.base.BaseDbFragment
import com.galdavik.skin.custom.EmptyCallback
import com.galdavik.skin.custom.ErrorCallback
import com.galdavik.skin.custom.LoadingCallback
import com.galdavik.skin.custom.TimeoutCallback
import com.galdavik.skin.ui.vm.BackpackCardVM
import com.galdavik.skin.ui.vm.GameSkinVM
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class BackpackCardFragment(private val typeId: Int?) : BaseDbFragment<BackpackCardVM, FragmentBackpackCardBinding>() {

    override fun layoutId(): Int  = ResourceIds.Layout.fragment_backpack_card

    private val cardAdapter : GameCardAdapter = GameCardAdapter(arrayListOf())

    private val skinViewModel: GameSkinVM by sharedViewModel()

    /**
     * Starts true; initView reads it before any result arrives, and later changes are only stored
     * in this field.
     */
    private var hasNextPage: Boolean = true

    override fun initData() {
        skinViewModel.userInfo.let {
            // Page 1 is passed explicitly here; refresh and load-more instead rely on vm.page.
            vm.requestCards(it.value?.uid,typeId,1)
        }
    }

    override fun onReload2(v: View) {
        initData()
    }

    override fun showLoading() {
        loadService.g(LoadingCallback::class.java)
    }

    override fun showTimeout(){
        loadService.g(TimeoutCallback::class.java)
    }


    override fun showError(errorMessage: String) {
        loadService.g(ErrorCallback::class.java)
    }
    override fun initVM(): BackpackCardVM = getViewModel()

    override fun initObserver() {
        vm.apply {
            toastMessage.observe(this@BackpackCardFragment){
                showToast(it)
            }
            cardResult.observe(this@BackpackCardFragment){ result ->
                result.onSuccess {
                    // An empty or null list shows the empty state on any page, so an empty later
                    // page also covers cards already listed.
                    if(it?.list.isNullOrEmpty()){
                        loadService.g(EmptyCallback::class.java)
                    }else{
                        loadService.h()
                        // Page 1 replaces the adapter data; any later page is appended to it.
                        if(vm.page == 1){
                            cardAdapter.data.clear()
                            cardAdapter.data.addAll(it?.list ?: arrayListOf())
                            binding.refreshLayout.l(true)
                        }else{
                            cardAdapter.data.addAll(it?.list ?: arrayListOf())
                            binding.refreshLayout.I(true)
                        }
                        cardAdapter.notifyDataSetChanged()
                        // A null result or null hasNextPage counts as no further page.
                        if(it?.hasNextPage == true){
                            hasNextPage = true
                            binding.refreshLayout.b(false)
                        }else{
                            hasNextPage = false
                            binding.refreshLayout.b(true)
                        }
                    }
                }
                result.onFailure {
                    // The adapter data is kept on failure; only the finish call matches the
                    // requested page.
                    if(vm.page == 1){
                        binding.refreshLayout.l(false)
                    }else{
                        binding.refreshLayout.I(false)
                    }

                }
            }
        }
    }

    override fun initListener() {
        binding.refreshLayout.U {
            // Reset before requesting, so the result handler takes the page-1 replace branch.
            vm.page = 1
            skinViewModel.userInfo.let {
                vm.requestCards(it.value?.uid,typeId)
            }
        }
        binding.refreshLayout.r0 {
            // Incremented before the request, so the observer sees the new page and appends.
            vm.page++
            skinViewModel.userInfo.let {
                vm.requestCards(it.value?.uid,typeId)
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.refreshLayout.apply {
            E(true)
            q0(hasNextPage)
        }
        binding.recyclerView.apply {
            adapter = cardAdapter
            layoutManager = GridLayoutManager(requireContext(), 3)
        }
    }
}
