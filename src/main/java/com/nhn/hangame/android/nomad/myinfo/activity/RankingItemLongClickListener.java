/*
 * Handles long presses on ranking rows by opening a menu for the pressed member with profile, add
 * friend, message and block or unblock entries, then carries out the chosen action through
 * confirmation dialogs. The long-click listener checks the row, fetches the current relation into
 * the activity's relationType and builds the menu. ItemMenuClickListener dispatches on the item
 * index, and its nested listeners make the add, block and unblock calls on FriendProvider. All of
 * these share the RankingBaseActivity's fields, above all relationType and popupDialog, so the
 * relation read at long-press time decides which branch later taps take. Dialogs are built on the
 * parent activity, and the network is checked again before most server calls.
 */
package com.nhn.hangame.android.nomad.myinfo.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.ixrorio.nomad.activity.HSPUiLauncher;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.provider.DataModifyChecker;
import com.ixrorio.nomad.provider.UserProfileProvider;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.NetworkUtil;
import com.nhn.hangame.android.nomad.myinfo.provider.FriendProvider;

final class RankingItemLongClickListener implements
		AdapterView.OnItemLongClickListener {

	/**
	 * Shared with every nested listener, which reach it through their listener or owner chains.
	 */
	final RankingBaseActivity activity;

	RankingItemLongClickListener(RankingBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Returning false leaves the press unconsumed when offline, on the header row or on a
		// deleted row. Rows map to mItemList[position-1]: with 5 items, position 5 reads index 4
		// and position 6 is rejected.
		if(!NetworkUtil.isConnectNetwork(activity.getApplicationContext())) {
			
			activity.popupDialog = AlertUtil.openAlert(activity.getParent(), NomadConstants.ERROR_MSG_SENDDATA);
			return false;

		}else if(position == 0 || activity.mItemList.size() < position) {
			//header	
			return false;
		}else if(activity.mItemList.get(position-1).getDeleted()) {
			return false;
		}else {
			
			//현재 선택이된 유저의 정보를 얻어온다.
			long memberNo = activity.mItemList.get(position-1).getMemberNo();
			String nickName = activity.mItemList.get(position-1).getNickName();
			
			// When MyInfoBaseActivity.signedInMemberNo equals this member number, no menu opens, but
			// the press is still consumed.
			if(MyInfoBaseActivity.signedInMemberNo == memberNo ) {
				
			}else if(activity.mItemList.size() < position) {
				
			} else {
				
				// The relation is fetched on each long press and stored on the activity, and the
				// menu and every later confirmation read it from there.
				UserProfileProvider userProvider = new UserProfileProvider();
				try {
					activity.relationType = userProvider.getRelationType(memberNo, activity.gameNo);
					
				} catch (Exception e) {
					// A failed lookup still consumes the press, and no menu opens.
					activity.popupDialog = AlertUtil.openAlert(activity.getParent(), NomadConstants.ERROR_MSG_SENDDATA);
					return true;
				}
	        	
				String name1 = activity.mItemList.get(position-1).getNickName();
			
	        	String[] itemList;
	        	
				String itemBuf = activity.profileMenuText;
	        	// This order fixes the indexes that ItemMenuClickListener dispatches on: 0
	        	// profile, 1 add friend, 2 message, 3 block.
	        	itemList = new String[] {  itemBuf,
	                    					activity.addFriendMenuText, 
	                    					activity.messageMenuText,
	                    					activity.blockMenuText
	        								};
				   
	        	// For a blocked member (type 2) only the label changes, so index 3 still leads to
	        	// the block/unblock branch.
	        	if(activity.relationType == 2)
	        		itemList[3] = activity.unblockMenuText;
	        	
				AlertDialog.Builder builder = new AlertDialog.Builder(activity.getParent());
				builder.setTitle(name1);
				// memberNo and nickName are captured now, so the menu acts on this member even if
				// the list changes while it is open.
				builder.setItems(itemList, new ItemMenuClickListener(this, memberNo, nickName));
				try {
					// Exceptions from show() are swallowed here and in the dialogs below, and
					// popupDialog keeps its earlier value.
					activity.popupDialog = builder.show();
				}catch(Exception e) {
					
				}
				
			}
			
		}
		// Every press that gets past the header and deleted checks is consumed, including one on
		// the signed-in user's own row.
		return true;
	}
	
	/**
	 * Runs the chosen menu entry for one captured member; which is the item index from the array
	 * built in onItemLongClick.
	 */
	final class ItemMenuClickListener implements DialogInterface.OnClickListener {
		
		//	각 메뉴아이템별 선택시 실행될 listener 
		
		final RankingItemLongClickListener listener;
		final long memberNo;
		private String nickName;

		ItemMenuClickListener(RankingItemLongClickListener listener, long memberNo, String nickName) {
			this.listener = listener;
			this.memberNo = memberNo;
			this.nickName = nickName;
		}
		
		@Override
		public final void onClick(DialogInterface dialog, int which) {
			
			if(!NetworkUtil.isConnectNetwork(this.listener.activity.getApplicationContext())) {
				
				// Unqualified activity resolves to the enclosing RankingItemLongClickListener's
				// field. That is the same object as listener.activity, because this listener is
				// created with that instance.
				activity.popupDialog = AlertUtil.openAlert(listener.activity.getParent(), NomadConstants.ERROR_MSG_SENDDATA);
				
			}else {
			
				if (which == 0) {
					// Opens the profile page through the HSPUI scheme, with the member number
					// passed as sno.
					HSPUiLauncher.sharedLauncher().show(listener.activity.launcherContext, "HSPUI://userprofile?sno=" + memberNo, listener.activity.hideGNB);
					
				} else if (which == 1) {
	
					// Adding a friend needs confirmation, and AddFriendDialogListener uses
					// relationType to decide what OK does.
					AlertDialog.Builder builder = new AlertDialog.Builder(listener.activity.getParent());
					builder.setTitle(listener.activity.confirmTitle);
	            	builder.setMessage(listener.activity.addFriendConfirmMessage);
					builder.setPositiveButton(listener.activity.okText, new AddFriendDialogListener(this))
	                			   .setNegativeButton(listener.activity.cancelText, new DismissDialogListener());
					try {
						listener.activity.popupDialog = builder.show();
					}catch(Exception e) {
						
					}
	            	
				} else if (which == 2) {
	
					// The nickname is URI-encoded so that characters such as spaces or & cannot
					// break the query; for example "a b" becomes "a%20b". memberNo is a long and
					// needs no encoding.
					String strParams = "?opponentsno=" + memberNo + "&opponentnickname=" + Uri.encode(nickName);
	
	            	HSPUiLauncher.sharedLauncher().show(listener.activity.launcherContext, 
	            										"HSPUI://messaging" + strParams, 
	            										listener.activity.hideGNB);
	            	
				} else if (which == 3) {
	            	
					// Types 0 and 1 (no relation or friend) get the block confirmation, and type 2
					// gets the unblock one. Any other value only closes the menu.
					if(listener.activity.relationType == 0 || listener.activity.relationType == 1) {
						
		            	// This provider is handed to RelationChangeDialogListener, which makes the
		            	// block calls with it.
		            	final FriendProvider provider = new FriendProvider();
		        		AlertDialog.Builder builder = new AlertDialog.Builder(listener.activity.getParent());
		        	
		            	builder.setTitle(listener.activity.confirmTitle);
		            	builder.setMessage(listener.activity.blockConfirmMessage);
		        		builder.setPositiveButton(listener.activity.okText, new RelationChangeDialogListener(this, provider))
		        			   .setNegativeButton(listener.activity.cancelText, new DismissDialogListener2());
		        		try {
		        			listener.activity.popupDialog = builder.show();
		        		}catch(Exception e) {
							
						}
		        		
	            	}else if(listener.activity.relationType == 2) {
	        	    	
	        	    	final FriendProvider provider = new FriendProvider();
	            		AlertDialog.Builder builder = new AlertDialog.Builder(listener.activity.getParent());
	            		builder.setMessage(listener.activity.unblockConfirmMessage);
	            		builder.setPositiveButton(listener.activity.okText, 
	            								  new DialogInterface.OnClickListener() {

			                	  					@Override
			                	  					public final void onClick(DialogInterface dialog, int which) {
			                	  						if(!NetworkUtil.isConnectNetwork(listener.activity.getApplicationContext())) {
			                	  							
			                	  							activity.popupDialog = AlertUtil.openAlert(listener.activity.getParent(), NomadConstants.ERROR_MSG_SENDDATA);
			                	  	    					
			                	  						}else {
	
			                	  							try {
			                	  								
				                	  						    // Removes relation type 2 for the captured member. A
				                	  						    // zero code only marks friend data as modified.
				                	  						    int returnCode = provider.removeRelation((byte) 2, memberNo);
				                	  							if(returnCode == 0) {
				                	  								DataModifyChecker.setFriendsModify(true);
				                	  							}else {
				                	  								activity.popupDialog = AlertUtil.openAlert(listener.activity.getParent(), listener.activity.unblockFailedMessage);
				                	  							}
				                	  							// The confirmation is closed once a reply code
				                	  							// arrives, whether the call succeeded or failed, but
				                	  							// not when the call throws.
				                	  							dialog.dismiss();
				                	  							
			                	  							}catch(Exception e) {
			                	  								
			                	  								activity.popupDialog = AlertUtil.openAlert(listener.activity.getParent(), NomadConstants.ERROR_MSG_SENDDATA);
			                	  							}
			                	  						}
		                	  						}
		                	  					}
	            		).setNegativeButton(listener.activity.cancelText, new DismissDialogListener3());
	            		
	            		try {
	            			listener.activity.popupDialog = builder.show();
	            		}catch(Exception e) {
							
						}
	            		
	            	}
					
				} 
				// Reached only when online. It closes the menu after any branch, while the
				// confirmation dialogs opened above stay up on their own.
				dialog.dismiss();
		        	
			}
		}
		
		/**
		 * Handles OK on the add-friend confirmation for the owner's captured member.
		 */
		final class AddFriendDialogListener implements DialogInterface.OnClickListener {
			
			final ItemMenuClickListener owner;
			
			AddFriendDialogListener(ItemMenuClickListener itemMenuClickListener) {
				this.owner = itemMenuClickListener;
			}
			@Override
			public final void onClick(DialogInterface dialog, int which) {
			
				final FriendProvider provider = new FriendProvider();
				
				// The choice rests on the relationType read at long-press time: 1 means already a
				// friend, 2 means blocked and needing an unblock first, and anything else leads to
				// a direct add.
				if(owner.listener.activity.relationType == 1) {
	            	activity.popupDialog = AlertUtil.openAlert(owner.listener.activity.getParent(), owner.listener.activity.alreadyFriendMessage);
	            	
				}else if(owner.listener.activity.relationType == 2) {
	            	
	        		AlertDialog.Builder builder = new AlertDialog.Builder(owner.listener.activity.getParent());
	            	builder.setMessage(owner.listener.activity.unblockAndAddFriendMessage);
	        		builder.setPositiveButton(owner.listener.activity.okText, new DialogInterface.OnClickListener() {
	        					 @Override
									 public final void onClick(DialogInterface dialog1, int which1) {
										 try {
											// Unblock runs first, and the add runs only if it
											// succeeds. If the add then fails, the block is not
											// restored.
											int returnCode = provider.removeRelation((byte) 2, owner.memberNo);
											
											if (returnCode == 0) {
												DataModifyChecker.setFriendsModify(true);
												// Friend data was already marked modified after the
												// unblock alone, so it stays marked even if this add
												// fails.
												returnCode = provider.addRelation((byte) 1, owner.memberNo);
												
												// errorMaxInRelation means the friend limit was hit
												// and gets its own message. Zero means success, and
												// every other code shows the generic add-failed
												// message.
												if (returnCode == NomadConstants.errorMaxInRelation) {
													activity.popupDialog = AlertUtil.openAlert(owner.listener.activity.getParent(), owner.listener.activity.friendLimitMessage);
						
						    					}else if(returnCode == 0) {

						    						DataModifyChecker.setFriendsModify(true);
	        					        			activity.popupDialog = AlertUtil.openAlert(owner.listener.activity.getParent(), owner.listener.activity.friendAddedMessage);
						            				
						            			}else {
	
						            				activity.popupDialog = AlertUtil.openAlert(owner.listener.activity.getParent(), owner.listener.activity.friendAddFailedMessage);
						            				
						            			}
						                	}else {
						                		
						                		activity.popupDialog = AlertUtil.openAlert(owner.listener.activity.getParent(), owner.listener.activity.friendAddFailedMessage);
						                	}
										 }catch(Exception e) {
	        						activity.popupDialog = AlertUtil.openAlert(owner.listener.activity.getParent(), NomadConstants.ERROR_MSG_SENDDATA);
										 }
									}
	        		}).setNegativeButton(owner.listener.activity.cancelText, new DismissDialogListener());
	        		try {
	        			owner.listener.activity.popupDialog = builder.show();
	        		}catch(Exception e) {
						
					}
	        		
	    		}else {
	    			
					try {
						// Reply codes are handled the same way as in the unblock-then-add path.
						int returnCode = provider.addRelation((byte) 1, owner.memberNo);
	    		    	if (returnCode == NomadConstants.errorMaxInRelation) {
	    		    		
	    		    		activity.popupDialog = AlertUtil.openAlert(owner.listener.activity.getParent(), owner.listener.activity.friendLimitMessage);
	    					
	        			}else if(returnCode == 0) {
		        		
	        				DataModifyChecker.setFriendsModify(true);
	        				activity.popupDialog = AlertUtil.openAlert(owner.listener.activity.getParent(), owner.listener.activity.friendAddedMessage);		            				
	        			
	        				
	        			}else {
	            				
	        				activity.popupDialog = AlertUtil.openAlert(owner.listener.activity.getParent(), owner.listener.activity.friendAddFailedMessage);		            				
	            			
	        			}
					}catch(Exception e) {
						
						activity.popupDialog = AlertUtil.openAlert(owner.listener.activity.getParent(), NomadConstants.ERROR_MSG_SENDDATA);
					}
	    			
	    		}    
				
			}
			
			/**
			 * Cancel handler for the unblock-and-add dialog that only closes it.
			 */
			final class DismissDialogListener implements DialogInterface.OnClickListener {
	        	
				private AddFriendDialogListener owner;

	            @Override
	            public final void onClick(DialogInterface dialog, int which) {
	                dialog.dismiss();
	            }
	        }
		}
		
		/**
		 * Performs the block after OK is pressed, using the provider created when the menu entry
		 * was chosen.
		 */
		final class RelationChangeDialogListener implements DialogInterface.OnClickListener {
			
			private ItemMenuClickListener parent;
			private FriendProvider provider;

			RelationChangeDialogListener(ItemMenuClickListener itemMenuClickListener, FriendProvider provider) {
				this.parent = itemMenuClickListener;
				this.provider = provider;
			}
			@Override
			public final void onClick(DialogInterface dialog, int which) {
				
				try {
					
			    	// Relation type 2 is added for every member first. The limit check comes
			    	// before the friend check, so a friend who hits the block limit is neither
			    	// blocked nor removed.
			    	int returnCode = provider.addRelation((byte) 2, parent.memberNo);
			    	
			    	if(returnCode == NomadConstants.errorMaxInRelation) {
			    		
			    		activity.popupDialog = AlertUtil.openAlert(parent.listener.activity.getParent(), parent.listener.activity.blacklistLimitMessage);
		
			    	}else if(parent.listener.activity.relationType == 1) {
			    	
			    		// a friend is removed from the friend list once blocked
			    		int removeCode = returnCode == 0 ? provider.removeRelation(UserProfileProvider.RELATION_TYPE_FRIEND, parent.memberNo) : returnCode;
				    	
				    	// removeCode copies a nonzero add code, so a failed add skips the removal
				    	// and ends in the failure dialog. For example, an add code of 5 gives
				    	// removeCode 5 and shows blockFailedMessage.
				    	if (returnCode == 0 && removeCode == 0) {
				    		
				    		DataModifyChecker.setFriendsModify(true);
				    		// Calls the activity's onResume directly, outside the normal
				    		// lifecycle, after a successful block.
				    		parent.listener.activity.onResume();
				    		activity.popupDialog = AlertUtil.openAlert(parent.listener.activity.getParent(), parent.listener.activity.blockedMessage);
				    				
				    	}else {
				    		
				    		AlertDialog.Builder builder = new AlertDialog.Builder(parent.listener.activity.getParent());
				        	builder.setMessage(parent.listener.activity.blockFailedMessage);
				    		builder.setPositiveButton(parent.listener.activity.okText, 
				    								  new DismissDialogListener());
				    		
				    		try {
				    			parent.listener.activity.popupDialog = builder.show();
				    		}catch(Exception e) {
								
							}
				    	}
			    	}else if (returnCode == 0) {
			    		
			    		// For a member who was not a friend, the add alone completes the block.
			    		DataModifyChecker.setFriendsModify(true);
			    		parent.listener.activity.onResume();
			    		activity.popupDialog = AlertUtil.openAlert(parent.listener.activity.getParent(), parent.listener.activity.blockedMessage);
			    	}
			    	
				}catch(Exception e) {
					
	            	activity.popupDialog = AlertUtil.openAlert(parent.listener.activity.getParent(), NomadConstants.ERROR_MSG_SENDDATA);
	            	
				}
				
			}
			
			/**
			 * Closes the block-failure dialog.
			 */
			final class DismissDialogListener implements DialogInterface.OnClickListener {
	        	
				private RelationChangeDialogListener owner;

	            @Override
	            public final void onClick(DialogInterface dialog, int which) {
	                dialog.dismiss();
	            }
	        }
			
		}
		
		/**
		 * Cancel handler for the add-friend confirmation.
		 */
		final class DismissDialogListener implements DialogInterface.OnClickListener {
        	
			private ItemMenuClickListener owner;

            @Override
            public final void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }

		/**
		 * Cancel handler for the block confirmation.
		 */
		final class DismissDialogListener2 implements DialogInterface.OnClickListener {
        	
			private ItemMenuClickListener owner;

            @Override
            public final void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }

		/**
		 * Cancel handler for the unblock confirmation.
		 */
		final class DismissDialogListener3 implements DialogInterface.OnClickListener {
        	
			private ItemMenuClickListener owner;

            @Override
            public final void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }
	}

}
