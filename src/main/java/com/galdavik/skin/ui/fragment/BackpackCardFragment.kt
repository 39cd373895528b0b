/*
 * Shows a paged three-column grid of cards in a pull-to-refresh layout, fetched through
 * BackpackCardVM for the uid held by the activity-shared GameSkinVM and the typeId argument.
 * Refresh sets viewModel.pageNo to 1 and load-more raises it before loadData is called; the
 * pageLiveData observer then reads that same pageNo to choose between replacing or appending
 * adapter data and between finishRefresh and finishLoadMore. So pageNo must be set before each
 * request and left alone until its result arrives. loadService switches the page between loading,
 * timeout, error, empty and content states.
 */
package com.galdavik.skin.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.galdavik.pifu.R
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

class BackpackCardFragment : BaseDbFragment<BackpackCardVM, FragmentBackpackCardBinding>() {

    /**
     * Read from the arguments on every access, so it is null when there are no arguments or no
     * "typeId" entry.
     */
    private val typeId: Int? get() = arguments?.get("typeId") as Int?

    override fun getLayoutId(): Int  = R.layout.fragment_backpack_card

    private val cardAdapter : GameCardAdapter = GameCardAdapter(arrayListOf())

    private val skinViewModel: GameSkinVM by sharedViewModel()

    /**
     * Written by the page observer; initView reads it once, and afterwards the no-more-data state
     * is driven by setNoMoreData instead.
     */
    private var hasNextPage: Boolean = true

    override fun lazyLoadData() {
        // A null userInfo value passes a null uid to the view model.
        skinViewModel.userInfo.let {
            // Page 1 is passed explicitly here; refresh and load-more instead rely on viewModel.pageNo.
            viewModel.firstLoadData(it.value?.uid,typeId,1)
        }
    }

    override fun onReload(v: View) {
        lazyLoadData()
    }

    override fun showLoading() {
        loadService.showCallback(LoadingCallback::class.java)
    }

    override fun showTimeout(){
        loadService.showCallback(TimeoutCallback::class.java)
    }


    /**
     * The message text is not displayed by this method; the page only switches to the error state.
     */
    override fun showError(errorMessage: String) {
        loadService.showCallback(ErrorCallback::class.java)
    }
    override fun initVM(): BackpackCardVM = getViewModel()

    override fun initObserver() {
        viewModel.apply {
            errorMessage.observe(this@BackpackCardFragment){
                showToast(it)
            }
            pageLiveData.observe(this@BackpackCardFragment){ result ->
                result.onSuccess {
                    // An empty or null first page shows the empty state; an empty later page only
                    // ends the load-more.
                    if(it?.list.isNullOrEmpty() && viewModel.pageNo == 1){
                        loadService.showCallback(EmptyCallback::class.java)
                        binding.refreshLayout.finishRefresh(true)
                    }else{
                        loadService.showSuccess()
                        if(viewModel.pageNo == 1){
                            cardAdapter.data.clear()
                            cardAdapter.data.addAll(it?.list ?: arrayListOf())
                            binding.refreshLayout.finishRefresh(true)
                        }else{
                            cardAdapter.data.addAll(it?.list ?: arrayListOf())
                            binding.refreshLayout.finishLoadMore(true)
                        }
                        // Rebinds the whole grid whether the page replaced or was appended to the
                        // data.
                        cardAdapter.notifyDataSetChanged()
                        // A null page or a missing flag counts as the last page, e.g. page 2
                        // without hasNextPage marks no more data and stops further load-more.
                        if(it?.hasNextPage == true){
                            hasNextPage = true
                            binding.refreshLayout.setNoMoreData(false)
                        }else{
                            hasNextPage = false
                            binding.refreshLayout.setNoMoreData(true)
                        }
                    }
                }
                result.onFailure {
                    // The adapter data is kept on failure; only the finish call matches the
                    // requested page, and a failed later page is requested again next time.
                    if(viewModel.pageNo == 1){
                        binding.refreshLayout.finishRefresh(false)
                    }else{
                        binding.refreshLayout.finishLoadMore(false)
                        viewModel.pageNo--
                    }

                }
            }
        }
    }

    override fun initListener() {
        binding.refreshLayout.setOnRefreshListener {
            // Set before the request so the observer treats the result as page 1 and clears the
            // old cards.
            viewModel.pageNo = 1
            skinViewModel.userInfo.let {
                viewModel.loadData(it.value?.uid,typeId)
            }
        }
        binding.refreshLayout.setOnLoadMoreListener {
            // Raised before the request, e.g. 1 to 2, so the result is appended and finished with
            // finishLoadMore.
            viewModel.pageNo++
            skinViewModel.userInfo.let {
                viewModel.loadData(it.value?.uid,typeId)
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.refreshLayout.apply {
            setEnableRefresh(true)
            // On a fresh fragment hasNextPage is still true at this point, so load-more starts
            // enabled.
            setEnableLoadMore(hasNextPage)
        }
        binding.recyclerView.apply {
            adapter = cardAdapter
            layoutManager = GridLayoutManager(requireContext(), 3)
        }
    }
}
